package unnamed;

/**
 * Copies the "Server is not full" box into the filter and reports the change.
 */
class NotFullToggleListener implements ActionEventListener {
	final ServerFilterPanel owner;

	NotFullToggleListener(ServerFilterPanel owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		// Only clicks count. The settings object is changed in place and then passed on.
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.settings.setNotFull(owner.serverNotFullBox.fireFocusGained());
			owner.owner.onFilterChanged(owner.settings);
		}
	}
}
