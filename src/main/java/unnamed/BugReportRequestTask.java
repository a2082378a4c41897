/*
 * Sends a bug-report payload over a VaporConnection on a background thread and hands the outcome
 * back through the queue passed to the constructor. run stores the reply in report, or on an
 * IOException a disabled entry labelled with a retry message, and then calls submit. execute gives
 * report to the callback, or gives the connection's lastError when report is null.
 */
package unnamed;

import java.io.IOException;

class BugReportRequestTask extends CancellableThread {
    private SettingsEntry report;
    final VaporConnection owner;
    private final ReportPayload request;
    private final ReportCallback callback;

    BugReportRequestTask(VaporConnection connection, RunnableQueue queue,
                   ReportPayload payload, ReportCallback reportCallback) {
        super(queue);
        owner = connection;
        request = payload;
        callback = reportCallback;
    }

    @Override
    public void run() {
        try {
            report = owner.request(request);
            // A null reply with no recorded error becomes an IOException, so the user sees the
            // fallback message; a null reply with lastError set is passed on by execute.
            if (report == null && owner.lastError == null) {
                throw new IOException("Unknown error occurred.");
            }
            submit();
        } catch (IOException e) {
            VaporConnection.log.error(e, e);
            report = new SettingsEntry();
            report.setLabel("Unable to connect to bug report server. Please try again " + "in 5 minutes.");
            report.setEnabled(false);
            submit();
        }
    }

    @Override
    public void execute() {
        if (report != null) {
            callback.onEvent(report);
        } else {
            callback.handle(owner.lastError);
        }
    }
}
