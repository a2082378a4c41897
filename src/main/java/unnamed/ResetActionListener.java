package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the owning color chooser, passing false.
 */
class ResetActionListener implements ActionListener {
	final ColorChooserDialog owner;

	ResetActionListener(ColorChooserDialog foo) {
		owner = foo;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.reset(false);
	}
}
