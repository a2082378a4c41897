package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the owning color chooser without keeping a color.
 */
class ResetActionListener implements ActionListener {
	final ColorChooserDialog owner;

	ResetActionListener(ColorChooserDialog dialog) {
		owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.close(false);
	}
}
