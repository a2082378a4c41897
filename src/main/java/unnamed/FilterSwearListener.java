package unnamed;

/**
 * Turning the swear filter on or off is a change that needs the current password, so it is checked again.
 */
class FilterSwearListener implements ActionEventListener {
	final AccountFormScreen owner;

	FilterSwearListener(AccountFormScreen owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.validateCurrentPassword();
		}
	}
}
