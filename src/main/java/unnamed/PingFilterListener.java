package unnamed;

/**
 * Sets the filter's ping limit from the chosen label and reports the change.
 */
class PingFilterListener implements ActionEventListener {
	final ServerFilterPanel owner;

	PingFilterListener(ServerFilterPanel owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			// The limit is looked up from the label text, so the labels must be ones
			// getLimitForLabel accepts.
			owner.settings.setMaxPing(owner.getLimitForLabel((String) owner.pingBox.getSelectedItem()));
			// Settings change before the owner is told, so it gets the new limit.
			owner.owner.onFilterChanged(owner.settings);
		}
	}
}
