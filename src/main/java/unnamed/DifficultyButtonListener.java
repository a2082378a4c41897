/*
 * On a button click, stores the selected texture quality and enables smoothing for every quality
 * except LOW.
 */
package unnamed;

class DifficultyButtonListener implements ActionEventListener {
	final VideoPanel owner;

	DifficultyButtonListener(VideoPanel ar) {
		this.owner = ar;
	}

	public void handle(ActionInfo jp) {
		if (jp.getAction() == UiEventType.BUTTON_CLICKED) {
			TextureQuality quality = (TextureQuality) owner.textureDetailSelector.getSelectedItem();
			owner.settings.setTextureQuality(quality);
			owner.settings.setSmoothing(quality != TextureQuality.LOW);
		}
	}
}
