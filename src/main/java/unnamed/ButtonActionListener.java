package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tells the parent to close.
 */
class ButtonActionListener implements ActionListener {
    final TransformDialog target;

    ButtonActionListener(TransformDialog dialog) {
        target = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        target.close();
    }
}
