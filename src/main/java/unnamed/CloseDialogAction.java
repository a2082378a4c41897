package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogAction implements ActionListener {
    final BugReportDialog2 owner;

    CloseDialogAction(BugReportDialog2 host) {
        owner = host;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // Hides and then disposes, which frees the dialog's native resources; it must be recreated
        // to show again.
        owner.dialog.setVisible(false);
        owner.dialog.dispose();
    }
}
