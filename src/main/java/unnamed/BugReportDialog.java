/*
 * Shows a modal dialog that holds only an indeterminate progress bar while bug report data is
 * sent. Both constructors share init, which sizes the dialog, centres it on its owner and queues a
 * task on the Swing event thread.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

class BugReportDialog extends JDialog {
  private JProgressBar progressBar;

  public BugReportDialog(Dialog owner) {
    super(owner, "Sending bug report - Altitude", true);
    init(owner);
  }

  public BugReportDialog(Frame owner) {
    super(owner, "Sending bug report - Altitude", true);
    init(owner);
  }

  private void init(Window owner) {
    progressBar = new JProgressBar();
    progressBar.setIndeterminate(true);
    progressBar.setString("  Sending bug report data  ");
    progressBar.setStringPainted(true);
    getContentPane().add(progressBar);
    pack();
    setLocationRelativeTo(owner);
    // Queued on the event thread after packing and placement, instead of being run in the
    // constructor.
    SwingUtilities.invokeLater(new ShowBugReportDialogTask(this));
  }
}
