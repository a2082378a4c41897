package unnamed;

class BugReportCancelListener implements ActionEventListener {
	final BugReportDialog3 owner;

	BugReportCancelListener(BugReportDialog3 owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo uiinfo) {
		if (uiinfo.getAction() == UiEventType.BUTTON_CLICKED) {
			// Hides the dialog before resetting it.
			owner.setVisible(false);
			owner.reset();
		}
	}
}
