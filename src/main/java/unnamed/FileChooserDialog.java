/*
 * A single-file chooser titled Open that keeps an ErrorLog reference and reacts to its own
 * property changes through an AlteFileSelector.
 */
package unnamed;

import javax.swing.JFileChooser;

/**
 * A JFileChooser which selects only files.
 */
@SuppressWarnings("serial")
class FileChooserDialog extends JFileChooser {

	final ErrorLog	dialogs;


	FileChooserDialog(ErrorLog dialogs) {
		super();
		this.dialogs = dialogs;

		setFileSelectionMode(JFileChooser.FILES_ONLY);
		setMultiSelectionEnabled(false);
		setDialogTitle("Open");
		addPropertyChangeListener(new AlteFileSelector(this));
	}
}
