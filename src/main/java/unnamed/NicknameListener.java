package unnamed;

/**
 * Validates the nickname field as the user types in it.
 */
class NicknameListener implements ActionEventListener {
	final AccountFormScreen owner;

	NicknameListener(AccountFormScreen owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		// Focus and typing revalidate; the field is marked invalid only once focus leaves it.
		if (event.getAction() == UiEventType.FOCUSED || event.getAction() == UiEventType.KEY_TYPED) {
			owner.validateNickname();
		} else if (event.getAction() == UiEventType.FOCUS_LOST) {
			if (!owner.nicknameValid) {
				ServiceLocator.markInvalid(owner.nicknameWrapper);
			}
		}
		if (owner.nicknameValid) {
			ServiceLocator.markValid(owner.nicknameWrapper);
		}
	}
}
