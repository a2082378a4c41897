/*
 * Opens the owning menu's chat when a button-click event arrives and ignores every other action
 * type.
 */
package unnamed;

class ChatButtonListener implements ActionEventListener {

	final MainMenu owner;

	ChatButtonListener(MainMenu menu) {
		owner = menu;
	}

	public void handle(ActionInfo actionEvent) {
		if (actionEvent.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.showChat();
		}
	}
}
