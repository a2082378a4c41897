package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filters all but *.altx files and directories from the shown files.
 */

class AltxFileFilter implements FilenameFilter {
	/** Enclosing instance. */
	final FileBrowser owner;
	/** File to hide. */
	private final File excludedFile;

	AltxFileFilter(final FileBrowser owner, final File excluded) {
		this.owner = owner;
		this.excludedFile = excluded;
	}

	/** {@inheritDoc} */

	public boolean accept(final File directory, final String name) {
		final File f = new File(directory, name);
		// don't show the cache directory
		if (f.equals(MapLoadScene.CACHE_DIR)) {
			return false;
		}
		// don't show existing excluded files
		if (f.equals(this.excludedFile)) {
			return false;
		}
		// otherwise show everything but non-data files
		if (f.isDirectory()) {
			return true;
		}

		// Extension check ignores case.
		if (!FileUtils.getExtension(name).equalsIgnoreCase("altx")) {
			return false;
		}
		return true;
	}

}
