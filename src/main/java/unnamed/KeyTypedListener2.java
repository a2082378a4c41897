package unnamed;

class KeyTypedListener2 implements ActionEventListener {
	final BugReportDialog3 dialog;

	KeyTypedListener2(BugReportDialog3 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handle(ActionInfo event) {
		// Reacts only to typed keys.
		if(event.getAction() == UiEventType.KEY_TYPED) {
			dialog.updateSubmitState();
		}
	}
}
