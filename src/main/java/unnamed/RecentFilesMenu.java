/*
 * Keeps a most-recent-first list of files, capped at maxSize, and rebuilds a menu of numbered
 * entries from it whenever the list changes. Adding a file moves it to the front and drops the
 * oldest entries past the cap, and every menu item shares one listener. recordFile adds a file and
 * then calls the onFileAdded hook, which subclasses may override.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class RecentFilesMenu {
	JMenu menu;

	List files;

	private ActionListener listener;

	private int maxSize;

	public RecentFilesMenu(final int maxSize) {
		menu = ErrorLog.createMenu("");

		this.maxSize = maxSize;

		setFiles(new ArrayList());
		// setFiles just ran with an empty list, so the first menu build shows only the disabled
		// Empty item and needs no listener yet.
		listener = new RecentFilesListener(this);
	}

	final void recordFile(File file) {
		addFile(file);
		onFileAdded(file);
	}

	public void addFile(File file) {
		// The canonical form makes different paths to one file compare equal, so the remove below
		// finds an earlier entry; if that fails, the path is kept as given.
		try {
			file = file.getCanonicalFile();
		}
		catch (final Exception e) {
		}

		files.remove(file);
		files.add(0, file);

		while (files.size() > maxSize) {
			files.remove(files.get(files.size() - 1));
		}

		rebuildMenu();
	}

	public void onFileAdded(final File file) {
	}

	public JMenu getMenu() {
		return menu;
	}

	private void rebuildMenu() {
		menu.removeAll();

		if (files.size() == 0) {
			final JMenuItem noItem = new JMenuItem("Empty");
			noItem.setEnabled(false);

			menu.add(noItem);

			return;
		}

		for (int i = 0; i < files.size(); i++) {
			final File file = (File) files.get(i);
			// Labels read like "3. /path/name"; the mnemonic is the first digit, so entry 10 and
			// later share entry 1's mnemonic.
			final String label = (i + 1) + ". " + file;

			final JMenuItem mi = new JMenuItem(label);
			mi.setMnemonic(label.charAt(0));
			mi.addActionListener(listener);

			menu.add(mi);
		}
	}

	public void setFiles(final List newFiles) {
		files = new ArrayList(newFiles.size());

		for (final Iterator i = newFiles.iterator(); i.hasNext();) {
			final File file = (File) i.next();

			// Entries that are not existing files are dropped; these paths are neither
			// canonicalised nor capped at maxSize.
			if (FileUtils.isExistingFile(file)) {
				files.add(file);
			}
		}

		rebuildMenu();
	}

	public List getFiles() {
		return files;
	}
}
