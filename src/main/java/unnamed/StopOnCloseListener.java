/*
 * Stops the given thread by calling Thread.stop on it when the owning export dialog's window
 * starts closing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StopOnCloseListener extends WindowAdapter {
	final ExportMapDialog owner;
	private final Thread thread;

	StopOnCloseListener(ExportMapDialog owner, Thread thread) {
		super();
		this.owner = owner;
		this.thread = thread;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		thread.stop();
	}
}
