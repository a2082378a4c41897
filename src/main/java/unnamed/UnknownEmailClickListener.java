package unnamed;

/**
 * The "I do not know my Email" toggle of the account recovery prompt: it clears the other choice,
 * and while it is on the next step asks for the Game Key the account was registered with.
 */
class UnknownEmailClickListener implements ActionEventListener {
	final EmailPromptScreen owner;

	UnknownEmailClickListener(EmailPromptScreen owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			// The toggle's result decides whether the registration screen becomes the next step.
			boolean chosen = owner.unknownEmailButton.fireFocusGained();
			// Clears the other choice, so at most one of the two stays toggled.
			owner.knownEmailButton.setToggled(false);
			owner.owner.setNextState(chosen, owner.owner.registrationScreen);
		}
	}
}
