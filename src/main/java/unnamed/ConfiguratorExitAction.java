package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Exit of the server configurator, from its menu or by closing its window: the fields and the open
 * editors are saved into the launcher config file first.
 */
class ConfiguratorExitAction extends WindowAdapter implements ActionListener {
	final ServerConfiguratorFrame owner;

	ConfiguratorExitAction(ServerConfiguratorFrame owner) {
		this.owner = owner;
	}

	/**
	 * Editors are saved before the frame's fields and config, so their changes are in place when
	 * the config is written.
	 */
	private void save() {
		for (Object editor : owner.editors.values()) {
			((DialogOwner) editor).saveConfig();
		}
		owner.saveFields();
		owner.saveConfig();
	}

	public void actionPerformed(ActionEvent e) {
		save();
		// Exits only after saving has returned.
		System.exit(0);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// The frame exits the process itself once this returns.
		save();
	}
}
