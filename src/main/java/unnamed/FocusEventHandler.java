package unnamed;

class FocusEventHandler implements ActionListener2 {
	final AccountFormScreen owner;

	FocusEventHandler(AccountFormScreen owner) {
		this.owner = owner;
	}

	@Override
	public void handle(final ActionEvent2 action) {
		// Focus and typing both revalidate; only losing focus marks an invalid email, so the field
		// is not flagged while the user is still typing.
		if (action.getAction() == EventType.FOCUSED || action.getAction() == EventType.KEY_TYPED) {
			this.owner.validateEmail();
			this.owner.validateCurrentPassword();
		}
		else if (action.getAction() == EventType.FOCUS_LOST) {
			if (!this.owner.emailValid) {
				Fonts.markInvalid(this.owner.emailWrapper);
			}
		}
		// Runs after either branch, so a valid email is marked valid on any event type.
		if (this.owner.emailValid) {
			Fonts.markValid(this.owner.emailWrapper);
		}
	}
}
