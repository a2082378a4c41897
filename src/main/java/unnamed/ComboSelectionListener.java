/*
 * Switches the model to a newly chosen combo item, ignoring events while the combo is disabled,
 * non-ComboItem selections and reselecting the current item; when model.canClose() refuses, the
 * previous item is put back.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener {
   final SessionChooserPanel panel;

   ComboSelectionListener(SessionChooserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      if (!panel.combo.isEnabled())
         return;
      Object obj = panel.combo.getSelectedItem();
      if (!(obj instanceof ComboItem))
         return;
      // This check also ends the event fired by restoring the old item below, since that item
      // equals the selector.
      if (obj.equals(panel.model.selector))
         return;
      if (panel.model.canClose()) {
         panel.model.selector = (ComboItem) obj;
         panel.model.populateFields(panel.model.selector.getMembers());
      } else {
         // switching was refused, restore the previous selection
         panel.combo.setSelectedItem(panel.model.selector);
      }
   }
}
