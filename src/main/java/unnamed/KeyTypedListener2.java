package unnamed;

class KeyTypedListener2 implements ActionEventListener {
	final BugReportForm dialog;

	KeyTypedListener2(BugReportForm dialog) {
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
