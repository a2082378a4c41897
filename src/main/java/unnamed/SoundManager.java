package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Keeps, for each sound name, a list of loaded variants, and copies or converts the distribution's
 * ogg and wav files into working folders.
 */
public class SoundManager implements ChangeTracker
{
	static final Logger LOG = Logger.getLogger(SoundManager.class);
	
	/**
	 * Maps a sound name to a List of WaveSound variants; getSound picks one of them at random.
	 */
	private Map cache = new HashMap();
	private ProjectResources config;
	
	/** The working ".sound" folder under the distribution directory. */
	File soundDir;
	
	/** The folder the sound files are loaded from by name. */
	private File soundsDir;

	private File newSoundsDir;

	/** The folder under the run directory where converted wav files
	 * are written. */
	File convertedDir;
	
	/** Whether audio may be loaded. */
	private boolean enabled;
	
	private Set oggNames;
	
	Map convertProgress;
	
	private ProgressTask precacheTask;
	private ProgressTask convertTask;
	
	
	private static final Version SAVE_VERSION = new Version(0, 0, 1);
	
	
	
	
	public SoundManager (ProjectResources config)
	{
		this.config = config;
		soundDir = new File(config.getDistDir(), ".sound");
		soundsDir = new File(soundDir, "sounds");
		newSoundsDir = new File(soundDir, "newsounds");
		convertedDir = new File(config.getRunDir(), ".sound");

		// oggNames and convertProgress stay null when the config reports an update; getSound and
		// getSoundFile check isUpdated before using them.
		if (!config.isUpdated())
		{
			oggNames = new HashSet(loadConvertList());
			convertProgress = loadConvertProgress();
		}
	}
	
	
	public boolean isEnabled ()
	{
		return enabled;
	}
	
	
	public void setEnabled (boolean value)
	{
		enabled = value;
	}
	
	
	public void clear ()
	{
		releaseAll();
		cache.clear();
	}
	
	
	public void preloadAll () throws IOException, WrappedException
	{
		if (!this.isEnabled() || !OpenAlManager.isEnabled()) return;
		
		Iterator i = cache.values().iterator();
		
		while (i.hasNext())
		{
			//noinspection unchecked
			List sounds = (List) i.next();
			Iterator j = sounds.iterator();
			
			while (j.hasNext())
			{
				WaveSound sound = (WaveSound) j.next();
				
				if (!sound.isLoaded())
				{
					sound.load();
				}
			}
		}
	}
	
	
	public void releaseAll ()
	{
		Iterator i = cache.values().iterator();
		
		while (i.hasNext())
		{
			//noinspection unchecked
			List sounds = (List) i.next();
			Iterator j = sounds.iterator();
			
			while (j.hasNext())
			{
				WaveSound sound = (WaveSound) j.next();
				sound.unload();
			}
		}
	}
	
	
	public Set getEntries ()
	{
		Set set = new HashSet();
		set.add("ogg");
		set.add("wav");
		return set;
	}
	
	
	public void update (Set old, Set current)
	{
		List precache = new ArrayList();  // contains file names for precaching
		List convert = new ArrayList();  // contains only .ogg file names
		// Offset that strips the soundsDir prefix and its separator. If that relative path is
		// "sounds", start is 7, so "sounds/a.wav" becomes "a.wav".
		int start = FileUtils.relativePath(soundDir, soundsDir).length() + 1;
		
		Iterator i = current.iterator();
		
		while (i.hasNext())
		{
			FileStamp stamp = (FileStamp) i.next();
			File file = new File(stamp.getPath());
			String rel = FileUtils.relativePath(config.getRootDir(), file);
			File copyOf = new File(soundDir, rel);
			String extension = FileUtils.getExtension(file);
			
			// A wav is copied and precached only when it has no ogg beside it; otherwise the ogg
			// branch handles it.
			if (extension.equals("wav") && !FileUtils.withExtension(file, "ogg").exists())
			{
				// wave file without a corresponding ogg file -- copy it
				// over and precache it
			
				if (!old.contains(stamp) || !copyOf.exists())
				{
					LOG.info("SM: copying " + rel);
					FileUtils.copyFile(file, copyOf);
				}

				// Precache names are relative to soundsDir, the same form getSound takes.
				precache.add(rel.substring(start));
			}
			else if (extension.equals("ogg"))
			{
				// ogg files are always copied over; if there is a wav
				// file beside it, mark the ogg for conversion and
				// precache it under the wav file name
				
				if (!old.contains(stamp) || !copyOf.exists())
				{
					LOG.info("SM: copying " + rel);
					FileUtils.copyFile(file, copyOf);
				}
				
				if (FileUtils.withExtension(file, "wav").exists())
				{
					convert.add(rel);
					// Drops the soundsDir prefix and the 4-character ".ogg", so "sounds/x/y.ogg"
					// is precached as "x/y.wav".
					rel = rel.substring(start, rel.length() - 4) + ".wav";
					precache.add(rel);
				}
			}
		}
		
		// save the precache and conversion lists
		
		savePrecacheList(precache);
		saveConvertList(convert);
	}
	
	
	public ProgressTask getPrecacheTask ()
	{
		if (precacheTask == null)
		{
			List names = loadPrecacheList();
			precacheTask = new NameSelectionListener(this, names);
		}
		
		return precacheTask;
	}
	
	
	public ProgressTask getConvertTask ()
	{
		if (convertTask == null)
		{
			List names = new ArrayList(oggNames);
			
			// a file needs converting unless its last-modified time
			// matches the one saved in the conversion progress
			
			for (int i = names.size() - 1; i >= 0; i--)
			{
				String relpath = (String) names.get(i);
				File src = new File(soundDir, relpath);
				long lastModified = src.lastModified();
				
				Long saved = (Long) convertProgress.get(relpath);
				
				// The timestamp is recorded before conversion, so a file whose conversion fails
				// still looks converted on the next check.
				if (saved == null || saved.longValue() != lastModified)
				{
					// first conversion or modified time doesn't match --
					// record the new last modified time
					
					convertProgress.put(relpath, new Long(lastModified));
				}
				else
				{
					// unchanged since the last conversion -- skip it
					
					names.remove(i);
				}
			}
			
			// if there's stuff to do, tell the user what's up in the log
			
			if (names.size() > 0)
			{
				LOG.info("Audio system will convert " + names.size() +
					" files from OGG to WAV: " + names);
			
				// add the special "end of list" sentry value
				names.add(".~*SAVE_PROGRESS*~.");
			}
			
			convertTask = new ConvertTask(this, names);
		}
		
		return convertTask;
	}


	/**
	 * Returns the audio source for the named file in the sounds folder.
	 */
	public OggAudioSource getSoundFile (String name)
	{
		// oggNames is not loaded in this state, so refuse instead of reading stale paths.
		if (config.isUpdated()) throw new IllegalStateException();
		
		File source = new File(soundsDir, name);
		return new OggAudioSource(source);
	}
	
	
	public WaveSound getSound (String name)
	{
		if (config.isUpdated())
		{
			return WaveSound.SILENT;
		}
		
		List list = (List) cache.get(name);
		
		if (list == null)
		{
			list = new ArrayList();
			
			File queued = new File(newSoundsDir, name);
			// The name may be a file or a folder of variants; a folder contributes every .wav
			// inside it.
			File dir = new File(soundsDir, name);
			
			List sorted = new ArrayList();
			
			if (dir.isDirectory())
			{
				File[] subfiles = dir.listFiles();
				
				for (int i = 0, len = subfiles.length; i < len; i++)
				{
					File file = subfiles[i];
					
					// only look at files with the ".wav" extension
					
					if (file.isFile() && FileUtils.getExtension(file).equals("wav"))
					{
						sorted.add(file);
					}
				}
			}
			else
			{
				sorted.add(dir);
			}
			
			// Sorting makes the variant order independent of listFiles order.
			Collections.sort(sorted);
			Iterator i = sorted.iterator();
			
			while (i.hasNext())
			{
				File file = (File) i.next();
				String extension = FileUtils.getExtension(name);
				// Built from the requested name, not the variant file, so every variant of one
				// name gets the same conversion decision.
				String oggName = "sounds/" + FileUtils.getBaseName(name) + ".ogg";
				boolean convert = extension.equals("wav") && oggNames.contains(oggName);
				
				if (convert)
				{
					// use the converted wav file in the runtime folder
					
					file = new File(convertedDir, "sounds/" + name);
					
					if (!file.exists())
					{
						// converted version doesn't exist yet -- convert
						// it now
						
						File src = new File(soundDir, oggName);
						
						try
						{
							String progName = FileUtils.relativePath(soundDir, src);
							LOG.info("Audio system on-get convert: " + progName);
							file.getParentFile().mkdirs();
							WavConverter.convertToWav(src, file);
							// Records the source time so a later convert task skips this file.
							convertProgress.put(progName, new Long(src.lastModified()));
						}
						catch (Exception e)
						{
							LOG.warn("Failed to on-get convert " + src, e);
						}
					}
				}
				
				WaveSound sound = new WaveSound(file);
				
				if (isEnabled() && OpenAlManager.isEnabled())
				{
					try
					{
						sound.load();
					}
					catch (Exception e)
					{
						LOG.error("Failed to initialize audio data for " +
							file, e);
						
						// On a load failure the silent sound takes its place, so the name stays
						// cached and the load is not retried.
						sound = WaveSound.SILENT;
					}
				}

				list.add(sound);
			}
			
			cache.put(name, list);
		}
		
		int count = list.size();
		// A single variant skips the random call; otherwise any index from 0 to count-1 may be
		// chosen.
		int index = (count == 1 ? 0 : MathUtils.randomInt(count));
		
		return (WaveSound) list.get(index);
	}
	
	
	private List loadPrecacheList ()
	{
		ArrayList empty = new ArrayList();

		try
		{
			XmlSettingsFile xml = new XmlSettingsFile(new File(soundDir,
				"precache.txt"));
			
			return xml.getList("x", empty);
		}
		catch (Exception e)
		{
			LOG.warn("Failed to load precache list", e);
		}

		return empty;
	}

	
	private void savePrecacheList (List l)
	{
		SaveFile sf = new SaveFile(new File(soundDir, "precache.txt"));
		sf.setList("x", l);
		sf.save();
	}
	
	
	private List loadConvertList ()
	{
		ArrayList empty = new ArrayList();

		try
		{
			XmlSettingsFile xml = new XmlSettingsFile(new File(soundDir,
				"convert.txt"));
			
			return xml.getList("x", empty);
		}
		catch (Exception e)
		{
			LOG.warn("Failed to load conversion list", e);
		}

		return empty;
	}

	
	private void saveConvertList (List l)
	{
		SaveFile sf = new SaveFile(new File(soundDir, "convert.txt"));
		sf.setList("x", l);
		sf.save();
	}
	
	
	private Map loadConvertProgress ()
	{
		LinkedHashMap empty = new LinkedHashMap();

		try
		{
			XmlSettingsFile xml = new XmlSettingsFile(
				new File(convertedDir, "ogg_convert_progress.txt"));
			
			Version v = (Version) xml.getObject("v", Version.serializer, new Version(0, 0, 0));
			
			// A progress file from a different save version is discarded, so every ogg gets
			// converted again.
			if (!v.equals(SAVE_VERSION))
			{
				return new HashMap();
			}
			
			return xml.getMap("x", XmlStringSerializer.INSTANCE,
				LongSerializer.INSTANCE, empty);
		}
		catch (Exception e)
		{
			LOG.warn("Failed to load conversion progress", e);
		}

		return empty;
	}

	
	void saveConvertProgress (Map progress)
	{
		try
		{
			SaveFile sf = new SaveFile(new File(convertedDir, "ogg_convert_progress.txt"));
			sf.setObject("v", SAVE_VERSION, Version.serializer);
			sf.setMapOfObjects("x", progress, XmlStringSerializer.INSTANCE, LongSerializer.INSTANCE);
			sf.save();
		}
		catch (Exception e)
		{
			LOG.warn("Failed to save conversion progress", e);
		}
	}
	
	
}
