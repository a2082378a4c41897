/*
 * Selects every enabled box in allBoxes, then enables and selects every box in boxesByName, and
 * finally sets the owner's context.dirty to true.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import javax.swing.JCheckBox;

class SelectAllBoxesTask implements Runnable
{
    final LayerPanel owner;

    SelectAllBoxesTask(LayerPanel panel)
    {
        this.owner = panel;
    }

    public void run()
    {
        // Disabled boxes in allBoxes keep their current selection.
        for (JCheckBox box : (List<JCheckBox>) this.owner.allBoxes)
            if (box.isEnabled())
                box.setSelected(true);
        // Enable and reset the associated checkboxes.
        for (JCheckBox checkBox : (Collection<JCheckBox>) this.owner.boxesByName.values())
        {
            // A box present in both collections ends enabled and selected whatever the first loop
            // did to it.
            checkBox.setEnabled(true);
            checkBox.setSelected(true);
        }
        // Mark the panel's context as ready again.
        this.owner.context.dirty = true;
    }
}
