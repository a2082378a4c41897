/*
 * A Swing listener that closes its TransformDialog on any action event, whatever its source or
 * command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tells the parent to close.
 */
class TransformApplyListener implements ActionListener {
    final TransformDialog target;

    TransformApplyListener(TransformDialog dialog) {
        target = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        target.close();
    }
}
