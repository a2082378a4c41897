package unnamed;

/** Event handler that closes the dialog in response to an action */
class CloseOnClickHandler implements ActionEventListener {
	final AltitudeFacebookDialog owner;

	CloseOnClickHandler(AltitudeFacebookDialog altitudeFacebookDialog) {
		this.owner = altitudeFacebookDialog;
	}

	@Override
	public void handle(ActionInfo e) {
		// Other actions are ignored. The dialog is hidden before the close listener is notified.
		if (e.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.setShown(false);
			owner.listener.stop();
		}
	}
}
