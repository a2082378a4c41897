package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Refreshes a transfer panel's source list with the names of the maps (.altx files) in the maps
 * directory.
 */
class FileBrowser implements ActionListener {
	final TransferPanel owner;

	FileBrowser(TransferPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		List names = new ArrayList();
		// Subdirectories are searched too, and only base names are kept, so same-named maps in
		// different directories appear twice.
		for (Iterator it = FileUtils.listFiles(Game.mapsDir, new AltxFileFilter(this, null), true).iterator(); it.hasNext();) {
			names.add(FileUtils.getBaseName((File) it.next()));
		}
		owner.sourceList.setListData(names.toArray(new String[names.size()]));
	}
}
