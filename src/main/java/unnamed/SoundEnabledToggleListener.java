/*
 * On a button click, sets the voice-enabled setting to the value fireFocusGained returns for the
 * sound checkbox; other events are ignored.
 */
package unnamed;

class SoundEnabledToggleListener implements ActionEventListener {
	final SoundOptionsPanel owner;

	SoundEnabledToggleListener(SoundOptionsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.settings.setVoiceEnabled(owner.soundEnabledCheckbox.fireFocusGained());
		}
	}

}
