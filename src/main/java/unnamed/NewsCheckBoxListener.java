/*
 * Re-evaluates the account form's submit state when the news checkbox is clicked; other actions
 * are ignored.
 */
package unnamed;

class NewsCheckBoxListener implements ActionEventListener {
	final AccountFormScreen owner;

	NewsCheckBoxListener(AccountFormScreen accountFormScreen) {
		owner = accountFormScreen;
	}

	@Override
	public void handle(ActionInfo actionEvent) {
		if (actionEvent.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.updateSubmitState();
		}
	}
}
