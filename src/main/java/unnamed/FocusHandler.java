/*
 * Keeps the password error markers of an account form in step with its input. Focus or typing
 * re-runs both validations, losing focus shows the errors of failing fields, and after every event
 * each passing field has its error hidden.
 */
package unnamed;

class FocusHandler implements ActionEventListener {
    final AccountFormScreen owner;

    FocusHandler(final AccountFormScreen account) {
	super();
	this.owner = account;
    }

    public void handle(ActionInfo source) {
	if (source.getAction() == UiEventType.FOCUSED || source.getAction() == UiEventType.KEY_TYPED) {
	    owner.validatePassword();
	    owner.validateCurrentPassword();
	} else if (source.getAction() == UiEventType.FOCUS_LOST) {
	    if (!owner.passwordValid) {
		ServiceLocator.showError(owner.passwordWrapper);
	    }
	    if (!owner.passwordsMatch) {
		ServiceLocator.showError(owner.confirmWrapper);
	    }
	}

	// Runs after every event kind, so a field that turns valid while typing loses its error at
	// once, while a failing field shows its error only on focus loss.
	if (owner.passwordValid) {
	    ServiceLocator.hideError(owner.passwordWrapper);
	}

	if (owner.passwordsMatch) {
	    ServiceLocator.hideError(owner.confirmWrapper);
	}
    }
}
