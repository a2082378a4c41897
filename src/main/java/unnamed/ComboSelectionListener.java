package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener {
   final SessionChooserPanel panel;

   ComboSelectionListener(SessionChooserPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      // Events caused by restoring the selection, or by a disabled combo, are ignored.
      if (!panel.combo.isEnabled())
         return;
      Object obj = panel.combo.getSelectedItem();
      if (!(obj instanceof ComboItem))
         return;
      if (obj.equals(panel.model.selected))
         return;
      if (panel.model.canSwitch()) {
         panel.model.selected = (ComboItem) obj;
         panel.model.load(panel.model.selected.getValue());
      } else {
         // switching was refused, restore the previous selection
         panel.combo.setSelectedItem(panel.model.selected);
      }
   }
}
