package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Closes the frame on the key it is registered for, as closing its window does.
 */
class EscapeKeyAction implements ActionListener {
	private final JFrame frame;

	EscapeKeyAction(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Hiding and then disposing frees the window's native resources. The JFrame object can still
	 * be shown again.
	 */
	public void actionPerformed(ActionEvent e) {
		frame.setVisible(false);
		frame.dispose();
	}
}
