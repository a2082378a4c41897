/*
 * Re-evaluates the bug report form's submit state after each typed key and ignores every other
 * event type.
 */
package unnamed;

class BugReportKeyTypedListener implements ActionEventListener {
	final BugReportForm dialog;

	BugReportKeyTypedListener(BugReportForm dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handle(ActionInfo event) {
		if(event.getAction() == UiEventType.KEY_TYPED) {
			dialog.updateSubmitState();
		}
	}
}
