package unnamed;

class ServerJoinListener implements ActionEventListener {
	final VideoPanel owner;

	ServerJoinListener(VideoPanel owner) {
		this.owner = owner;
	}

	/**
	 * Connects to the server that is selected when the button is clicked.
	 */
	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.client.connect(owner.serverList.getSelectedServer());
		}
	}
}
