/*
 * Sends the dialog a WINDOW_CLOSING event, so the action behaves like closing the window and the
 * dialog's close handling runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

class WindowCloser implements ActionListener {
	final BaseDialog owner;

	WindowCloser(BaseDialog dialog) {
		this.owner = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		owner.dispatchEvent(new WindowEvent(owner,WindowEvent.WINDOW_CLOSING));
	}
}
