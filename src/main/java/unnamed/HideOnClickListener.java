package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the dialog on any action, without disposing it.
 */
class HideOnClickListener implements ActionListener {

	final Frame2 dialog;

	HideOnClickListener(Frame2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		dialog.setVisible(false);
	}
}
