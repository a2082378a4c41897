package unnamed;

class ResetListener4 implements ActionListener2 {
	final AccountFormScreen owner;

	ResetListener4(AccountFormScreen accountFormScreen) {
		owner = accountFormScreen;
	}

	@Override
	public void handle(ActionEvent2 actionEvent) {
		if (actionEvent.getAction() == EventType.BUTTON_CLICKED) {
			// Any click re-evaluates whether the form can be submitted.
			owner.updateSubmitState();
		}
	}
}
