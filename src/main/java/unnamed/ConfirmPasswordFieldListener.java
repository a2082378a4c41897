/*
 * Revalidates the passwords when the confirm field gains focus or is typed in. It hides the
 * confirm wrapper on focus loss while the owner's passwordsMatch flag is false, and shows it after
 * any event while that flag is true.
 */
package unnamed;

class ConfirmPasswordFieldListener implements ActionEventListener {
	final AccountFormScreen owner;

	ConfirmPasswordFieldListener(AccountFormScreen owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.FOCUSED || event.getAction() == UiEventType.KEY_TYPED) {
			owner.validatePasswords();
			owner.validateCurrentPassword();
		} else if (event.getAction() == UiEventType.FOCUS_LOST) {
			if (!owner.passwordsMatch) {
				ServiceLocator.hide(owner.confirmWrapper);
			}
		}
		// This check runs after every event kind, so a match reveals the wrapper even on events
		// that skipped the validation above.
		if (owner.passwordsMatch) {
			ServiceLocator.show(owner.confirmWrapper);
		}
	}
}
