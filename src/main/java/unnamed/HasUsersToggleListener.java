package unnamed;

/**
 * Copies the "Has users playing" box into the filter and reports the change.
 */
class HasUsersToggleListener implements ActionEventListener {
	final ServerFilterPanel owner;

	HasUsersToggleListener(ServerFilterPanel owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.settings.setHasPlayers(owner.hasUsersBox.fireFocusGained());
			owner.owner.onFilterChanged(owner.settings);
		}
	}
}
