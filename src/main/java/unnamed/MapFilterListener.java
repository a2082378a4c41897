package unnamed;

/**
 * Copies the typed map name into the filter and reports the change.
 */
class MapFilterListener implements ActionEventListener {
	final ServerFilterPanel owner;

	MapFilterListener(ServerFilterPanel owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		// Runs on every keystroke, so the filter is reapplied while the name is typed.
		if (event.getAction() == UiEventType.KEY_TYPED) {
			owner.settings.setMapName(owner.mapField.getText());
			owner.owner.onFilterChanged(owner.settings);
		}
	}
}
