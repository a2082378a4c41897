package unnamed;

class ChatButtonListener implements ActionListener2 {

	final MainMenu owner;

	ChatButtonListener(MainMenu menu) {
		owner = menu;
	}

	public void handle(ActionEvent2 actionEvent) {
		// Only button clicks open the chat; other events are ignored.
		if (actionEvent.getAction() == EventType.BUTTON_CLICKED) {
			owner.showChat();
		}
	}
}
