package unnamed;

import java.io.Writer;

import javax.swing.SwingUtilities;

/**
 * Writer that appends log output to the server launcher's log area, on the Swing event thread.
 */
class LogAreaWriter extends Writer {
	final ServerLauncher owner;

	LogAreaWriter(ServerLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void write(char[] buffer, int offset, int length) {
		// The text is copied now because the caller may reuse buffer before the queued task runs.
		final String text = new String(buffer, offset, length);
		// Swing components are touched only on the event thread, so the append is queued there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				owner.logArea.append(text);
			}
		});
	}

	/**
	 * Each write is handed on at once, so there is nothing to flush or release.
	 */
	@Override
	public void flush() {
		owner.logArea.repaint();
	}

	@Override
	public void close() {
		flush();
	}
}
