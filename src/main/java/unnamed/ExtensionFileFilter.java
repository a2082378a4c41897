/*
 * Filters files by one fixed extension for both Swing file choosers and java.io listings, and
 * always accepts directories.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter implements FilenameFilter
{
	private String description;

	private String extension;

	public ExtensionFileFilter(String format)
	{
		this(format,format);
	}

	public ExtensionFileFilter(String descriptiveName, String format)
	{
		// With the one-argument constructor and "txt", the description is "txt file (*.txt)" and
		// the extension ".txt"; matching is a case-sensitive endsWith.
		description = descriptiveName + " file (*." + format + ")";
		this.extension = "." + format;
	}

	public String getDescription()
	{
		return description;
	}

	public boolean accept(File file)
	{
		if(!file.getName().endsWith(extension) && !file.isDirectory())
		{
			return false;
		}
		return true;
	}

	public boolean accept(File dir, String name)
	{
		if(!name.endsWith(extension) && !new File(dir,name).isDirectory())
		{
			return false;
		}
		return true;
	}
}
