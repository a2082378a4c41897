package unnamed;

/** Event handler that closes the dialog in response to an action */
class CloseOnClickHandler implements ActionListener2 {
	final AltitudeFacebookDialog owner;

	CloseOnClickHandler(AltitudeFacebookDialog altitudeFacebookDialog) {
		this.owner = altitudeFacebookDialog;
	}

	@Override
	public void handle(ActionEvent2 e) {
		// Other actions are ignored. The dialog is hidden before the close listener is notified.
		if (e.getAction() == EventType.BUTTON_CLICKED) {
			owner.setShown(false);
			owner.listener.onClose();
		}
	}
}
