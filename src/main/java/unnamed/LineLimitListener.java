package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.Element;

/** Event handler that trims the log after it increases in length */
class LineLimitListener implements DocumentListener {
	final ServerLauncher owner;

	LineLimitListener(ServerLauncher p) {
		owner = p;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		/*
		 * Trim by line count rather than by character offset.
		 */
		Document doc = owner.logArea.getDocument();
		Element root = doc.getDefaultRootElement();
		// Only the line count is checked here. The trimming itself is deferred, because a document
		// must not be changed inside its own listener callback.
		if (root.getElementCount() > 875.0)
			SwingUtilities.invokeLater(new ConsoleTrimmer(this));
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
	}
}
