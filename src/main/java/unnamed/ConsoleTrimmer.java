/*
 * Runnable that trims the owner's log area to at most 700 lines by repeatedly deleting the first
 * line.
 */
package unnamed;

import javax.swing.text.Element;

class ConsoleTrimmer implements Runnable {
	final LineLimitListener owner;

	ConsoleTrimmer(LineLimitListener owner) {
		this.owner = owner;
	}

	public void run() {
		Element root = owner.owner.logArea.getDocument().getDefaultRootElement();
		while (root.getElementCount() > 700) {
			Element first = root.getElement(0);
			try {
				// The first element's end offset includes its newline, so each pass removes one
				// whole line.
				owner.owner.logArea.getDocument().remove(0, first.getEndOffset());
			} catch (Exception e) {
				ServerLauncher.log.error(e, e);
			}
		}
	}
}
