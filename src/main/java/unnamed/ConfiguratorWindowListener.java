package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a server editor window, copying its fields into its server's settings.
 */
class ConfiguratorWindowListener extends WindowAdapter {
	final DialogOwner owner;

	ConfiguratorWindowListener(DialogOwner owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Disposing fires windowClosed, and that is where the editor's fields are saved.
		owner.frame.dispose();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		owner.saveConfig();
	}
}
