package unnamed;

class ServerJoinListener implements ActionEventListener {
	final VideoPanel owner;

	ServerJoinListener(VideoPanel owner) {
		this.owner = owner;
	}

	/**
	 * Writes the colour-blind toggle into the display settings when the button is clicked.
	 */
	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.settings.setVsync(owner.colorBlindCheckbox.fireFocusGained());
		}
	}
}
