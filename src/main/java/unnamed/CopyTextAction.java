/*
 * Copies the text selected in one text area to the system clipboard when an action fires. The area
 * is fixed at construction.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

class CopyTextAction
   implements ActionListener
{
   final ServerConfiguratorFrame owner;
   
   public void actionPerformed(ActionEvent event)
   {
      // Copy the selected text to the clipboard
      final Toolkit toolkit = Toolkit.getDefaultToolkit();
      final Clipboard cb = toolkit.getSystemClipboard();
      // JTextArea returns null here when nothing is selected.
      String selectedText = CopyTextAction.this.area.getSelectedText();
      StringSelection selection = new StringSelection(selectedText);
      // A null owner means no callback is made when the clipboard contents are later replaced.
      cb.setContents(selection, null);
   }
   
   CopyTextAction(final ServerConfiguratorFrame owner, final JTextArea extraMessagesTextArea)
   {
      this.owner = owner;
      this.area = extraMessagesTextArea;
   }
   

   private final JTextArea area;

}
