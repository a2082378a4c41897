/*
 * Runs on its own thread to submit a bug report. It first creates a BugReportDialog over the
 * owner's frame, or over the owner's dialog if there is no frame. It then builds a text report
 * from the email field and the description area and passes it to BugReporter with a callback that
 * holds this thread. Any throwable is logged, the dialog is hidden and disposed, and an error
 * message is shown over the owner's window.
 */
package unnamed;

import javax.swing.JOptionPane;

class BugReportThread extends Thread {
	final ReportBugListener owner;

	BugReportThread(ReportBugListener owner, String name) {
		super(name);
		this.owner = owner;
	}

	/**
	 * Set at the start of run, so the catch block can always close it.
	 */
	BugReportDialog dialog;

	@Override
	public void run() {
		if (owner.owner.frame != null)
			dialog = new BugReportDialog(owner.owner.frame);
		else
			dialog = new BugReportDialog(owner.owner.dialog);
		try {
			VaporConnection connection = new VaporConnection(null);
			StringBuilder recentLog = new StringBuilder();

			recentLog.append("User Email: ").append(owner.owner.emailField.getText()).append("\n");
			recentLog.append("User Description: ").append(owner.owner.descriptionArea.getText()).append("\n");

			BugReporter.submitReport(connection, recentLog.toString(), null, new BugReportCallback(this));
		} catch (Throwable oops) {
			CrashReportDialog.LOG.error(oops, oops);
			dialog.setVisible(false);
			dialog.dispose();
			JOptionPane.showMessageDialog(owner.owner.window,
					"An error occured when trying to report the bug. " + oops.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
