/*
 * Opens a new SettingsDialog for its button on each action; the dialog receives this listener,
 * whose owner field holds the SettingsPanel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class OpenDialogListener implements ActionListener
{
	final SettingsPanel owner;
	
	private final JButton button;
	
	OpenDialogListener(SettingsPanel owner, JButton button)
	{
		this.owner = owner;
		this.button = button;
	}

	public void actionPerformed(ActionEvent e)
	{
		new SettingsDialog(this, button).setVisible(true);
	}
}
