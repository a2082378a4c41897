package unnamed;

class ButtonClickListener21 implements ActionEventListener {
	final ConnectionProblemDialog dialog;

	ButtonClickListener21(ConnectionProblemDialog ConnectionProblemDialog) {
		this.dialog = ConnectionProblemDialog;
	}

	@Override
	public void handle(ActionInfo event) {
		// Only clicks trigger the handler; other event types are ignored.
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			this.dialog.game.dispose();
		}
	}
}
