package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button of the bug report window: hides it, then disposes it to release its native
 * resources.
 */
class DialogCloseListener implements ActionListener {
	final CrashReportDialog owner;

	DialogCloseListener(CrashReportDialog owner) {
		this.owner = owner;
	}

	/**
	 * Runs for every action event on the close button; no event type is checked.
	 */
	public void actionPerformed(ActionEvent e) {
		this.owner.window.setVisible(false);
		this.owner.window.dispose();
	}
}
