/*
 * Copies the text selected in the owner's editor pane to the system clipboard when the action
 * fires. No clipboard owner is registered, so no notice arrives when the contents are replaced.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyDriverInfoAction implements ActionListener {
	final VideoDriverFrame owner;

	CopyDriverInfoAction(VideoDriverFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ae) {
		final Toolkit tk = Toolkit.getDefaultToolkit();
		Clipboard cb = tk.getSystemClipboard();

		cb.setContents(
		                new StringSelection(owner.editorPane.getSelectedText()), null);
	}
}
