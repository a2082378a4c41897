/*
 * Copies whatever text is selected in a given text area to the system clipboard when the action
 * fires.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

class CopyAction implements ActionListener {
   final HardwareDetailsAction owner;
   private final JTextArea textArea;

   CopyAction(HardwareDetailsAction owner, JTextArea textArea) {
      this.owner = owner;
      this.textArea = textArea;
   }

   public void actionPerformed(ActionEvent event) {
      // A null clipboard owner means this code gets no callback when other content later replaces
      // this selection on the clipboard.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(this.textArea.getSelectedText()), null);
   }
}
