/*
 * When an action fires, hides the VideoDriverFrame's window and then disposes it, which releases
 * its native resources.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
    final VideoDriverFrame dialog;

    ExitListener(final VideoDriverFrame source) {
        this.dialog = source;
    }

    public void actionPerformed(final ActionEvent e) {
        this.dialog.frame.setVisible(false);
        this.dialog.frame.dispose();
    }
}
