/*
 * When the action fires, starts a separate thread to send the bug report.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportBugListener implements ActionListener
{
	final CrashReportDialog owner;

	ReportBugListener(CrashReportDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// the report runs on a background daemon thread
		Thread thread = new BugReportThread(this, "Report bug thread");
		
		// As a daemon, the thread does not keep the JVM running at exit.
		thread.setDaemon(true);
		thread.start();
	}
}
