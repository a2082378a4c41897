/*
 * Button listener that hides the crash-report dialog and then disposes it, releasing its window
 * resources.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogAction implements ActionListener {
    final CrashReportDialog owner;

    CloseDialogAction(CrashReportDialog host) {
        owner = host;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.dialog.setVisible(false);
        owner.dialog.dispose();
    }
}
