/*
 * Closes the bug report dialog when a submission finishes or is blocked, then tells the user the
 * outcome in a message box over the top-level frame.
 */
package unnamed;

import javax.swing.JOptionPane;

class BugReportCallback implements ReportCallback {
  final BugReportThread owner;

  BugReportCallback(BugReportThread dialog) {
    this.owner = dialog;
  }

  public void onEvent(SettingsEntry report) {
    System.out.println(new StringBuilder().append("bugReport ").append(report).toString());
    this.owner.dialog.setVisible(false);
    this.owner.dialog.dispose();
    // JOptionPane uses 1 for INFORMATION_MESSAGE and 0 for ERROR_MESSAGE, so the icon follows
    // isEnabled, which marks success here. On failure the label becomes the message.
    int messageType = report.isEnabled()?1:0;
    String title = report.isEnabled()?"Bug report submitted successfully":"Error submitting bug report";
    String message = report.isEnabled()?"Bug report submitted successfully":report.getLabel();
    JOptionPane.showMessageDialog(this.owner.owner.owner.frame, message, title, messageType);
    // showMessageDialog blocks until the user dismisses it, so the frame closes only after that.
    this.owner.owner.owner.frame.setVisible(false);
    this.owner.owner.owner.frame.dispose();
  }

  public void handle(NamedText notice) {
    this.owner.dialog.setVisible(false);
    this.owner.dialog.dispose();
    // The 0 shows an error icon; unlike onEvent, this path leaves the frame open.
    JOptionPane.showMessageDialog(this.owner.owner.owner.frame, notice.getText(), "IP blocked", 0);
  }
}
