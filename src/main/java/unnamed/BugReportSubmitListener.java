/*
 * Handles the bug report form's submit click by gathering its text fields and optional screenshot
 * into a report, then running the upload as a background task. The task and its status callback
 * both receive this listener, which also holds the progress dialog opened for the upload.
 */
package unnamed;

class BugReportSubmitListener implements ActionEventListener {
    /**
     * Set on each submit click, before the worker thread starts.
     */
    ConfirmDialog progressDialog;
    final BugReportForm owner;

    BugReportSubmitListener(BugReportForm owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo action) {
        if (action.getAction() == UiEventType.BUTTON_CLICKED) {
            // Disabled before any work begins, so a second click cannot start a parallel
            // submission while this one runs.
            owner.submitButton.setEnabled(false);

            StringBuilder details = new StringBuilder();

            details.append("Bug Type: ").append(owner.reportTypeBox.getSelectedItem().toString()).append("\n");
            details.append("User Title: ").append(owner.titleField.getText()).append("\n");
            details.append("User Description: ").append(owner.descriptionField.getText()).append("\n");

            // With no selected screenshot the task gets null bytes rather than an empty array.
            byte[] screenshotBytes = owner.selectedItem == null ? null : owner.selectedItem.toByteArray();
            BugReportStatusCallback callback = new BugReportStatusCallback(this);
            BugReportTask task = new BugReportTask(this, details, screenshotBytes, callback);

            // Created before the thread starts, so the dialog already exists when the task begins.
            progressDialog = new ConfirmDialog(owner.frame, new EmptyCallback(this), "Submitting bug report.", "Bug report submission can take up to 5 minutes.");

            Thread thread = new Thread(task);

            // A daemon thread does not keep the JVM alive, so closing the app during a slow upload
            // does not wait for it.
            thread.setDaemon(true);
            thread.start();
        }
    }
}
