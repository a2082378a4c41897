package unnamed;

/**
 * Stops the server list update in progress; the buttons are laid out again so Update shows
 * in place of Stop Update.
 */
class StopUpdateListener implements ActionEventListener {
	final ServerListScreen owner;

	StopUpdateListener(ServerListScreen owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.connection.getServerListHandler().markFinished();
			// Runs after markFinished, so the layout sees the update as over and shows Update.
			owner.layoutButtons();
		}
	}
}
