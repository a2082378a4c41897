package unnamed;

/**
 * Turning chat on or off is a change that needs the current password, so it is checked again.
 */
class DisableChatListener implements ActionEventListener {
	final AccountFormScreen owner;

	DisableChatListener(AccountFormScreen owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.validateCurrentPassword();
		}
	}
}
