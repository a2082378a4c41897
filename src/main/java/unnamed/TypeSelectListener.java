package unnamed;

/**
 * Sets the filter's hardcore mode from the type box and reports the change.
 */
class TypeSelectListener implements ActionEventListener {
	final ServerFilterPanel owner;

	TypeSelectListener(ServerFilterPanel owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.settings.setVisibility((HardcoreFilterMode) owner.typeBox.getSelectedItem());
			owner.owner.onFilterChanged(owner.settings);
		}
	}
}
