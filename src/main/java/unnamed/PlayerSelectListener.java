package unnamed;

class PlayerSelectListener implements ActionEventListener {
	final VideoPanel owner;

	PlayerSelectListener(VideoPanel videoPanel) {
		owner = videoPanel;
	}

	@Override
	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			// Writes the stretch toggle into the display settings.
			owner.settings.setFullscreen(owner.stretchCheckbox.fireFocusGained());
		}
	}
}
