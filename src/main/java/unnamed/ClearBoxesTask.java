/*
 * Resets a LayerPanel's checkboxes. Every enabled box in allBoxes is unchecked, every box in
 * boxesByName is unchecked and disabled, and the panel's context is flagged dirty. Disabled boxes
 * that appear only in allBoxes keep their checked state.
 */
package unnamed;

import java.util.Iterator;

import javax.swing.JCheckBox;

class ClearBoxesTask implements Runnable {
   final LayerPanel panel;

   ClearBoxesTask(LayerPanel panel) {
      this.panel = panel;
   }

   public void run() {
      Iterator iterator = this.panel.allBoxes.iterator();

      while(iterator.hasNext()) {
         JCheckBox box = (JCheckBox)iterator.next();
         if(box.isEnabled()) {
            box.setSelected(false);
         }
      }

      iterator = this.panel.boxesByName.values().iterator();

      while(iterator.hasNext()) {
         JCheckBox box = (JCheckBox)iterator.next();
         box.setEnabled(false);
         box.setSelected(false);
      }

      this.panel.context.dirty = true;
   }
}
