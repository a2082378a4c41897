package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the editor window of the server selected in the configurator's list.
 */
class EditServerAction implements ActionListener {
	final ServerConfiguratorFrame owner;

	EditServerAction(ServerConfiguratorFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		Settings selected = (Settings) owner.serverList.getSelectedValue();
		// With nothing selected the action does nothing; with several selected, only the first is
		// edited.
		if (selected != null) {
			owner.openEditor(selected);
		}
	}
}
