package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the owning color chooser, keeping the chosen color.
 */
class OkActionListener implements ActionListener {
	final ColorChooserDialog owner;

	OkActionListener(ColorChooserDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ae) {
		// The true argument is what makes the close keep the chosen color.
		owner.close(true);
	}
}
