/*
 * Uploads a bug report by passing the report text, the attached bytes and the callback to
 * BugReporter.submitReport, together with the owning listener's session. An IOException becomes a
 * disabled SettingsEntry that carries the failure text; it is handed to the same callback and then
 * logged.
 */
package unnamed;

import java.io.IOException;

/**
 * sends the bug report.
 */
class BugReportTask implements Runnable
{
  final BugReportSubmitListener owner;
  private final StringBuilder report;
  private final byte[] data;
  private final ReportCallback reporter;

  BugReportTask(BugReportSubmitListener listener, StringBuilder stringBuilder, byte[] stringWriter, ReportCallback byteArrayOutputStream)
  {
    this.owner = listener;
    this.report = stringBuilder;
    this.data = stringWriter;
    this.reporter = byteArrayOutputStream;
  }

  public void run()
  {
    try
    {
      if (false) throw new IOException(); // submitReport reports failures through the callback
      // The builder is read when run executes, so the text sent is whatever it holds at that
      // moment.
      BugReporter.submitReport(owner.owner.session, new StringBuilder().append(this.report.toString()).toString(), this.data, this.reporter);
    } catch (IOException e) {
      SettingsEntry result = new SettingsEntry();
      result.setEnabled(false);
      result.setLabel(new StringBuilder().append("Failed to file a bug report ").append(e.getMessage()).toString());
      this.reporter.onEvent(result);
      BugReportForm.log.error(e, e);
    }
  }
}
