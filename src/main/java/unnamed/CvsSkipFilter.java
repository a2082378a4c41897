/*
 * Filename filter that rejects a child if it is in the excluded set, if its name starts with
 * "CVS", or if it is the root file itself.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

// Skips excluded files, CVS entries and the root file itself.
class CvsSkipFilter implements FilenameFilter {
	final PackageExporter            owner;
	private final Set                excluded;
	private final File               root;

	 CvsSkipFilter(PackageExporter owner, Set excluded, File root) {
		super();
		this.owner = owner;
		this.excluded = excluded;
		this.root = root;
	}

	public boolean accept (File parent, String child) {
		File childFile = new File(parent, child);
		// The excluded set is checked with File values, whose equality compares path names.
		boolean notExcluded = !excluded.contains(childFile);
		boolean notVersionControl = !child.startsWith("CVS");
		// Both the name and the resolved path must match the root, so a same-named file in another
		// folder is kept.
		boolean validDirectory = !(child.equals(root.getName()) && root.equals(childFile));
		if (notExcluded && notVersionControl && validDirectory) return true;
		return false;
	}
}
