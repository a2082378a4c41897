package unnamed;

class ResetListener4 implements ActionEventListener {
	final AccountFormScreen owner;

	ResetListener4(AccountFormScreen accountFormScreen) {
		owner = accountFormScreen;
	}

	@Override
	public void handle(ActionInfo actionEvent) {
		if (actionEvent.getAction() == UiEventType.BUTTON_CLICKED) {
			// Any click re-evaluates whether the form can be submitted.
			owner.updateSubmitState();
		}
	}
}
