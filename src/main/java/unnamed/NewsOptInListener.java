package unnamed;

/**
 * The news opt-in needs no password; a click only recomputes whether the form can be submitted.
 */
class NewsOptInListener implements ActionEventListener {
	final AccountFormScreen owner;

	NewsOptInListener(AccountFormScreen owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.updateSubmitState();
		}
	}
}
