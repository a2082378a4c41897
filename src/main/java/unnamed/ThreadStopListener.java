/*
 * Stops the given thread when the action fires; the owner is only stored here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThreadStopListener implements ActionListener {

	final ImportAction owner;

	private final Thread thread;

	ThreadStopListener(ImportAction editor, Thread thread) {
		owner = editor;
		this.thread = thread;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		thread.stop();
	}
}
