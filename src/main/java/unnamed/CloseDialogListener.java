/*
 * Button handler that closes the dialog it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class CloseDialogListener implements ActionListener {

   final HardwareDetailsAction owner;
   private final JDialog dialog;

   CloseDialogListener(HardwareDetailsAction outerClass, JDialog dialog) {
      this.owner=outerClass;
      this.dialog=dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // The dialog is hidden first and then disposed, which releases its native window resources.
      dialog.setVisible(false);
      dialog.dispose();
   }
}
