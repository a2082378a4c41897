/*
 * Hides the given frame and then releases its resources when the user starts closing its window.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class DisposeOnCloseListener extends WindowAdapter {
	private final JFrame frame;

	DisposeOnCloseListener(JFrame frame) {
		super();
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		frame.setVisible(false);
		frame.dispose();
	}
}
