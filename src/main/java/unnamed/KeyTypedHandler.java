package unnamed;

class KeyTypedHandler implements ActionEventListener {
	final BugReportForm owner;

	KeyTypedHandler(BugReportForm bugDialog) {
		this.owner = bugDialog;
	}

	@Override
	public void handle(ActionInfo e) {
		// Any typed key, with no filtering by key, rechecks whether the report can be sent.
		if (e.getAction() == UiEventType.KEY_TYPED) {
			owner.updateSubmitState();
		}
	}
}
