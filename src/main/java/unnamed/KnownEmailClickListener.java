package unnamed;

/**
 * The "I know my Email" toggle of the account recovery prompt: it clears the other choice, and
 * while it is on the next step is the password reset form.
 */
class KnownEmailClickListener implements ActionEventListener {
	final EmailPromptScreen owner;

	KnownEmailClickListener(EmailPromptScreen owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			// The returned flag is passed on as whether this choice is now on.
			boolean chosen = owner.knownEmailButton.fireFocusGained();
			// Clearing the other button keeps the two choices mutually exclusive.
			owner.unknownEmailButton.setToggled(false);
			owner.owner.setNextState(chosen, owner.owner.passwordResetScreen);
		}
	}
}
