package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

/**
 * Selects the whole text of the hardware details area, ready for Copy.
 */
class SelectAllAction implements ActionListener {
   final HardwareDetailsAction owner;
   private final JTextArea textArea;

   SelectAllAction(HardwareDetailsAction owner, JTextArea textArea) {
      this.owner = owner;
      this.textArea = textArea;
   }

   public void actionPerformed(ActionEvent event) {
      // Focus is asked for first, as a Swing text area shows its selection only while focused.
      this.textArea.requestFocusInWindow();
      this.textArea.selectAll();
   }
}
