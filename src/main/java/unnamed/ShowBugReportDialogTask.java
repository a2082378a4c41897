package unnamed;

/**
 * Shows the dialog it was given and can be queued as a Runnable.
 */
class ShowBugReportDialogTask implements Runnable {
    final BugReportDialog window;

    ShowBugReportDialogTask(BugReportDialog bugReportDialog) {
        window = bugReportDialog;
    }

    @Override
    public void run() {
        window.setVisible(true);
    }
}
