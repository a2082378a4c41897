package unnamed;

/**
 * Cancel on the registration dialog: hides the dialog.
 */
class RegistrationCancelListener implements ActionEventListener {
	final RegistrationDialog owner;

	RegistrationCancelListener(RegistrationDialog owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		// Only button clicks hide the dialog.
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.setVisibleState(false);
		}
	}
}
