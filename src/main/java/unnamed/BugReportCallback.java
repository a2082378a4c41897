package unnamed;

import javax.swing.JOptionPane;

class BugReportCallback implements ReportCallback {
  final ReportDialog owner;

  BugReportCallback(ReportDialog dialog) {
    this.owner = dialog;
  }

  public void onBugReportSubmitted(BugReport report) {
    System.out.println(new StringBuilder().append("bugReport ").append(report).toString());
    this.owner.dialog.setVisible(false);
    this.owner.dialog.dispose();
    // Message type 1 is information on success, 0 is error on failure.
    int messageType = report.isSuccess()?1:0;
    String title = report.isSuccess()?"Bug report submitted successfully":"Error submitting bug report";
    String message = report.isSuccess()?"Bug report submitted successfully":report.getErrorMessage();
    JOptionPane.showMessageDialog(this.owner.panel.owner.frame, message, title, messageType);
    // The main frame is closed after a report, whether it succeeded or not.
    this.owner.panel.owner.frame.setVisible(false);
    this.owner.panel.owner.frame.dispose();
  }

  public void onIpBlocked(IpBlockedNotice notice) {
    this.owner.dialog.setVisible(false);
    this.owner.dialog.dispose();
    // The frame stays open here, unlike after a submitted report.
    JOptionPane.showMessageDialog(this.owner.panel.owner.frame, notice.getMessage(), "IP blocked", 0);
  }
}
