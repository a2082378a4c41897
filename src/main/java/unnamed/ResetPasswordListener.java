package unnamed;

/**
 * Validates the emailed reset code as the user types or pastes it.
 */
class ResetPasswordListener implements ActionEventListener {
	final AccountFormScreen owner;

	ResetPasswordListener(AccountFormScreen owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		// Focus and typing revalidate; the field is marked invalid only once focus leaves it.
		if (event.getAction() == UiEventType.FOCUSED || event.getAction() == UiEventType.KEY_TYPED) {
			owner.validateEmailCode();
		} else if (event.getAction() == UiEventType.FOCUS_LOST) {
			if (!owner.emailCodeValid) {
				ServiceLocator.markInvalid(owner.emailCodeWrapper);
			}
		}
		if (owner.emailCodeValid) {
			ServiceLocator.markValid(owner.emailCodeWrapper);
		}
	}
}
