package unnamed;

class LoginButtonHandler implements ActionEventListener {
	final GuestLoginScreen owner;

	LoginButtonHandler(GuestLoginScreen panel) {
		owner = panel;
	}

	@Override
	public void handle(ActionInfo e) {
		if (e.getAction() == UiEventType.BUTTON_CLICKED) {
			// The dialog is created before connecting, and every click counts as a further
			// attempt.
			owner.dialog = new ConfirmDialog(owner.window, owner,
					"Connecting to login server");
			owner.connect();
			owner.attempts++;
			owner.connector.connect(owner.serverHost, owner.serverPort);
		}
	}
}
