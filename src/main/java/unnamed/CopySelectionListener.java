/*
 * Copies the text area's current selection to the system clipboard when the action fires, such as
 * from a copy menu item.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

class CopySelectionListener implements ActionListener {

    final ServerLauncher owner;
    private final JTextArea textArea;

    CopySelectionListener(ServerLauncher owner, JTextArea textArea) {
        this.owner = owner;
        this.textArea = textArea;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Passing null as the clipboard owner means nothing is told when another program later
        // replaces the clipboard contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(textArea.getSelectedText()), null);
    }
}
