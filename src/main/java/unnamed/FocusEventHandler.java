/*
 * Revalidates the email and current password as the user focuses or types, marks the email wrapper
 * invalid when focus leaves with a bad email, and marks it valid after any event while the email
 * is valid.
 */
package unnamed;

class FocusEventHandler implements ActionEventListener {
	final AccountFormScreen owner;

	FocusEventHandler(AccountFormScreen owner) {
		this.owner = owner;
	}

	@Override
	public void handle(final ActionInfo action) {
		if (action.getAction() == UiEventType.FOCUSED || action.getAction() == UiEventType.KEY_TYPED) {
			this.owner.validateEmail();
			this.owner.validateCurrentPassword();
		}
		else if (action.getAction() == UiEventType.FOCUS_LOST) {
			if (!this.owner.emailValid) {
				ServiceLocator.markInvalid(this.owner.emailWrapper);
			}
		}
		if (this.owner.emailValid) {
			ServiceLocator.markValid(this.owner.emailWrapper);
		}
	}
}
