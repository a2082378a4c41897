package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Opens the bind IP dialog of the server configurator, placed by the button that opened it.
 */
class ChangeIpAction implements ActionListener {
	/**
	 * Package-visible, so the dialog, which is handed this action, can reach the configurator.
	 */
	final ServerConfiguratorFrame owner;
	private final JButton source;

	ChangeIpAction(ServerConfiguratorFrame owner, JButton source) {
		this.owner = owner;
		this.source = source;
	}

	public void actionPerformed(ActionEvent e) {
		// The dialog is modal, so this returns once it is closed.
		new BindIpDialog(this, source).setVisible(true);
	}
}
