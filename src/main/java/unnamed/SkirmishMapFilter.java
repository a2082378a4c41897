/*
 * Accepts only regular files in the directory whose extension, as FileUtils reports it, equals
 * altx ignoring case, so directories are skipped.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class SkirmishMapFilter implements FilenameFilter {
	final SkirmishPanel owner;

	SkirmishMapFilter(SkirmishPanel paramSkirmishPanel) {
		this.owner = paramSkirmishPanel;
	}

	public boolean accept(File paramFile, String paramString) {
		File localFile = new File(paramFile, paramString);
		return (localFile.isFile()) && (FileUtils.getExtension(localFile).equalsIgnoreCase("altx"));
	}
}
