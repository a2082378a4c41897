package unnamed;

class ButtonClickHandler2 implements ActionEventListener {
	final SoundOptionsPanel owner;

	ButtonClickHandler2(SoundOptionsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void handle(ActionInfo event) {
		// Only button clicks change the sound setting, which mirrors the checkbox state.
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.settings.setVoiceEnabled(owner.soundEnabledCheckbox.fireFocusGained());
		}
	}

}
