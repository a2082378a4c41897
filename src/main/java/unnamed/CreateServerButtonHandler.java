/*
 * On a button click, disables the main menu's controls, shows the server launcher, sizes it and
 * checks its fields; other action types are ignored.
 */
package unnamed;

class CreateServerButtonHandler implements ActionEventListener {
	final MainMenu screen;

	CreateServerButtonHandler(MainMenu screen) {
		this.screen = screen;
	}

	public void handle(ActionInfo action) {
		if (action.getAction() == UiEventType.BUTTON_CLICKED) {
			this.screen.disableAll();
			this.screen.serverLauncher.setVisible(true);
			// The width is the menu panel's right edge; the height is (768 minus the launcher's
			// current height) / 2, so 400 gives 184.
			this.screen.serverLauncher.setSize(
					this.screen.menuPanel.getPosition().x
							+ this.screen.menuPanel.getSize().width, (768 - this.screen.serverLauncher
							.getSize().height) / 2);
			this.screen.serverLauncher.validateFields();
		}
	}
}
