package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class AltxFileFilter3 implements FilenameFilter {
	final SkirmishPanel owner;

	AltxFileFilter3(SkirmishPanel paramSkirmishPanel) {
		this.owner = paramSkirmishPanel;
	}

	public boolean accept(File paramFile, String paramString) {
		File localFile = new File(paramFile, paramString);
		// Accepts only regular files ending in "altx", in any case; directories never pass.
		return (localFile.isFile()) && (FileUtils.getExtension(localFile).equalsIgnoreCase("altx"));
	}
}
