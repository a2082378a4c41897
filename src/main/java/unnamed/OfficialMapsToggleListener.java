package unnamed;

/**
 * Copies the "Official maps only" box into the filter and reports the change.
 */
class OfficialMapsToggleListener implements ActionEventListener {
	final ServerFilterPanel owner;

	OfficialMapsToggleListener(ServerFilterPanel owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.settings.setOfficialOnly(owner.officialMapsBox.fireFocusGained());
			owner.owner.onFilterChanged(owner.settings);
		}
	}
}
