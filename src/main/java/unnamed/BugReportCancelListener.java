/*
 * On a button click, hides the owning bug report form and then resets it; other actions are
 * ignored.
 */
package unnamed;

class BugReportCancelListener implements ActionEventListener {
	final BugReportForm owner;

	BugReportCancelListener(BugReportForm owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo uiinfo) {
		if (uiinfo.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.setVisible(false);
			owner.reset();
		}
	}
}
