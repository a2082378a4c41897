/*
 * On a button click, shows a connecting dialog, creates a guest account, counts the attempt and
 * starts an asynchronous login with that account.
 */
package unnamed;

class LoginButtonHandler implements ActionEventListener {
	final GuestLoginScreen owner;

	LoginButtonHandler(GuestLoginScreen panel) {
		owner = panel;
	}

	@Override
	public void handle(ActionInfo e) {
		if (e.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.connection = new ConfirmDialog(owner.window, owner,
					"Connecting to login server");
			owner.createGuestAccount();
			owner.createAttempts++;
			owner.app.connectAsync(owner.guestAccount, owner.loginCallback);
		}
	}
}
