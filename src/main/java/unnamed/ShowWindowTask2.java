package unnamed;

class ShowWindowTask2 implements Runnable {
    final BugReportDialog window;

    ShowWindowTask2(BugReportDialog bugReportDialog) {
        window = bugReportDialog;
    }

    @Override
    public void run() {
        window.setVisible(true);
    }
}
