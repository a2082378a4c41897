/*
 * Writes a line-based input file describing a TextureKey and its characters, starts an external
 * drawing script with an external executable, and blocks until the last character's image appears.
 * exportCharacters clears outputDir, writes the key's settings, then one character and image path
 * per non-whitespace character. It passes the last path to runPhotoshop, which starts the process
 * and polls for that file.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Renders font characters to images by running a Photoshop script.
 */

public class PhotoshopCharacterExporter
{
	private static final Logger log = Logger.getLogger(PhotoshopCharacterExporter.class);
	
	public static final File photoshopExe = new File("C:/Program Files/Adobe/Adobe Photoshop CS3/Photoshop.exe");
	public static final File scriptFile = new File("../AltArt/scripts/draw_character.jsx");
	public static final File configFile = new File("C:/temp/automate/draw_character_config.txt");
	public static final File outputDir = new File("C:/temp/automate/character");

	/** Writes the script input file for the given key and runs the Photoshop script. */
	public void exportCharacters(TextureKey key)
	{
		log.info("Script file: " + scriptFile);
		log.info("Script input file: " + configFile);
		log.info("Script output dir: " + outputDir);
		
		// Black text is rejected before the output directory is cleared or any file is written.
		if(key.color.equals(Color.black)) throw new RuntimeException("Never use black fonts; weird DevIL black->white error?");
		
		//initialize the output dir
		FileUtils.deleteContents(outputDir, false);
		
		//write the input file
		String newline =  System.getProperty("line.separator");
		
		// Stays null for an empty or all-whitespace set; the exists() call in runPhotoshop then
		// throws, and the error is rethrown.
		File lastCharFile = null;
		StringBuilder builder = new StringBuilder();
		
		int smallScale = 256;
		int largeScale = 256;
		
		// These lines define the input file's layout, so reordering or inserting one shifts every
		// value after it.
		builder.append(smallScale).append(newline);
		builder.append(largeScale).append(newline);
		builder.append(15).append(newline);
		builder.append(179).append(newline);
		builder.append(key.name).append(newline);
		builder.append(key.size).append(newline);
		
		builder.append(key.type.label).append(newline);
		builder.append(key.filter.label).append(newline);
		
		builder.append(key.color.getRed()).append(newline);
		builder.append(key.color.getGreen()).append(newline);
		builder.append(key.color.getBlue()).append(newline);
		
		builder.append(key.outlineWidth).append(newline);
		builder.append(key.outlineColor.getRed()).append(newline);
		builder.append(key.outlineColor.getGreen()).append(newline);
		builder.append(key.outlineColor.getBlue()).append(newline);

		//print out the properties of each file
		for(char chr : (Set<Character>)key.effects)
		{
			if(Character.isWhitespace(chr)) continue;
			
			File charFilePath = characterImageFile(chr);
			lastCharFile = charFilePath;
			builder.append(String.valueOf(chr)).append(newline);
			builder.append(toUnixPath(charFilePath)).append(newline);
		}
		
		StreamUtil.writeBytes(builder.toString().getBytes(), configFile);
		
		//invoke script
		runPhotoshop(lastCharFile);
	}

	/**
	 * Names each image after the char's numeric value, so 'A' becomes 65.png in outputDir.
	 */
	public static File characterImageFile(char chr)
	{
		return new File(outputDir, (int)chr + ".png");
	}
	
	
	//canonical path with forward slashes
	private String toUnixPath(File charFilePath)
	{
		return FileUtils.getCanonicalPathSafe(charFilePath).replace('\\', '/');
	}
	private String toWindowsPath(File file)
	{
		return FileUtils.getCanonicalPathSafe(file).replace('/', '\\');
	}
	
	//starts Photoshop with the script and waits until the last character image exists
	private void runPhotoshop(File lastCharFile)
	{
		try
		{
			String photoshopPath = toWindowsPath(photoshopExe);
			String script = toWindowsPath(scriptFile);
			String[] args = new String[] { photoshopPath, script};
			log.info("Executing " + CollectionUtils.listOf(args));
			Runtime.getRuntime().exec(args);
			
			 // The process itself is not awaited; completion is detected only when the last
			 // character's image exists, checked again after each sleep of 50.
			 while(!lastCharFile.exists())
				 ThreadFactory.sleep(50);//hackish
			 
			log.info("Done.");
		} 
		catch (Throwable error)
		{
			// rethrow never returns; the throw keyword only tells the compiler this path ends.
			throw rethrow(error);
		}
	}

	//throws any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// At the call site T is inferred as RuntimeException and the cast is erased, so a checked
		// exception leaves unchanged and undeclared.
		throw (T) thrown;
	}

}
