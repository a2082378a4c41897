package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.UnsupportedAudioFileException;

import org.apache.log4j.Logger;

/**
 * A short sound read whole from a wav file into one OpenAL buffer (the clip). SILENT has no file
 * and never gets a clip, so a source playing it plays nothing.
 */
public class WaveSound {
	private static final Logger LOG = Logger.getLogger(WaveSound.class);

	/** Stands in for a sound that is missing or could not be loaded. */
	public static final WaveSound SILENT = new WaveSound(null);

	private final File file;
	private AlBuffer clip;

	public WaveSound(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public boolean isLoaded() {
		return clip != null;
	}

	/**
	 * Reads the file and uploads its samples to a new OpenAL buffer; does nothing for SILENT, when
	 * already loaded, or while audio is disabled (no buffer can be made then).
	 */
	public void load() throws IOException {
		// SILENT has no file, so it returns here on every call.
		if (file == null || clip != null) {
			return;
		}
		AlBuffer buffer = OpenAlManager.createBuffer();
		if (buffer == null) {
			return;
		}
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			SoundData data = SoundData.load(in);
			OpenAlManager.uploadBuffer(buffer, data.format, data.sampleRate, data.data);
			// clip is set only after the upload succeeds, so a failed load leaves isLoaded false
			// and can be retried.
			clip = buffer;
		} catch (UnsupportedAudioFileException e) {
			// The new buffer is deleted before the format error is rethrown with the file name.
			OpenAlManager.deleteBuffer(buffer);
			throw new IOException("Unsupported audio file " + file + ": " + e.getMessage());
		} finally {
			// The stream is closed on success and on every exception.
			in.close();
		}
	}

	/** Loads the clip on first use; a failure is logged and leaves the sound without a clip. */
	public void openClip() {
		try {
			load();
		} catch (Exception e) {
			LOG.error("Failed to load sound " + file, e);
		}
	}

	/** The OpenAL buffer holding the samples, or null when not loaded. */
	public AlBuffer getClip() {
		return clip;
	}

	/** Frees the OpenAL buffer; the sound can be loaded again later. */
	public void unload() {
		if (clip != null) {
			// When OpenAL is no longer initialized, the delete is skipped but clip is still
			// cleared.
			if (OpenAlManager.isInitialized()) {
				OpenAlManager.deleteBuffer(clip);
			}
			clip = null;
		}
	}

	public String toString() {
		// SILENT prints as "WaveSound[silent]".
		return "WaveSound[" + (file == null ? "silent" : file.getPath()) + "]";
	}
}
