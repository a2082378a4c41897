package unnamed;

class KeyTypedHandler implements ActionListener2 {
	final BugDialog owner;

	KeyTypedHandler(BugDialog bugDialog) {
		this.owner = bugDialog;
	}

	@Override
	public void handle(ActionEvent2 e) {
		// Any typed key, with no filtering by key, closes the dialog.
		if (e.getAction() == EventType.KEY_TYPED) {
			owner.close();
		}
	}
}
