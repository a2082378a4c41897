/*
 * Recent-files menu whose size cap is set by the constructor; whenever onFileAdded reports a file,
 * it fires an OpenAction for that file on the owning error log.
 */
package unnamed;

import java.io.File;

class FileHandler extends RecentFilesMenu {
	final ErrorLog owner;

	FileHandler(ErrorLog outterThis, int maxRecentFiles) {
		super(maxRecentFiles);
		this.owner = outterThis;
	}

	@Override
	public void onFileAdded(File file) {
		owner.fireAction(new OpenAction(owner, file));
	}
}
