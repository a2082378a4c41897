/*
 * Action listener that pushes the owning dialog's stored color field into its chooser, resetting
 * the chooser to that color.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorChangeListener implements ActionListener {
    final ColorChooserDialog owner;

    ColorChangeListener(ColorChooserDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.chooser.setColor(owner.color);
    }
}
