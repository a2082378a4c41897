package unnamed;

/**
 * Copies the "Not secret code protected" box into the filter and reports the change.
 */
class NoSecretToggleListener implements ActionEventListener {
	final ServerFilterPanel owner;

	NoSecretToggleListener(ServerFilterPanel owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.settings.setNoSecretCode(owner.notSecretBox.fireFocusGained());
			owner.owner.onFilterChanged(owner.settings);
		}
	}
}
