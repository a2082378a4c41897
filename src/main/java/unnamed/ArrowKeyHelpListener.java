/*
 * Shows a fixed help message explaining how the arrow keys, with Shift or Control, adjust
 * translation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ArrowKeyHelpListener implements ActionListener {
    final TransformDialog owner;

    ArrowKeyHelpListener(TransformDialog parent) {
        this.owner = parent;
    }


    public void actionPerformed(ActionEvent actionEvent) {
        // The message box is parented to JOptionPane's shared root frame rather than to the owning
        // dialog.
        JOptionPane.showMessageDialog(JOptionPane.getRootFrame(),
                "Use the arrow keys to manually adjust translation.\nHold the Shift key to adjust in increments of 10, or\nControl to adjust in increments of 100.",
                "Use Arrow Keys to Move", JOptionPane.INFORMATION_MESSAGE);
    }
}
