package unnamed;

/**
 * Turning the verified-map filter on or off is a change that needs the current password, so it is checked again.
 */
class VerifyContentListener implements ActionEventListener {
	final AccountFormScreen owner;

	VerifyContentListener(AccountFormScreen owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.validateCurrentPassword();
		}
	}
}
