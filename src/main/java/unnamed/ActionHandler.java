package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The play test window's "stop testing" button: ends the test the same way as closing the window.
 */
class ActionHandler implements ActionListener {
	final PlayTestSession owner;

	ActionHandler(PlayTestSession owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// The close listener is given a null event, so windowClosing must never read its argument.
		new WindowCloseListener(owner).windowClosing(null);
	}
}
