package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the bug report window over the video driver window; the report dialog is modal, so this
 * returns once it is closed.
 */
class NewWindowListener implements ActionListener {
    final VideoDriverFrame owner;

    NewWindowListener(final VideoDriverFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent e) {
        // The dialog is not kept here. Its constructor shows it over the driver's frame, using
        // that frame's icon.
        new CrashReportDialog(this.owner.frame, this.owner.frame.getIconImage(), false);
    }
}
