package unnamed;

/**
 * Maps the voice slider position 0..100 to a receive volume of 0.0..1.0.
 */
class SliderBinding implements Resizable {
	final SoundOptionsPanel owner;

	SliderBinding(SoundOptionsPanel panel) {
		this.owner = panel;
	}

	/**
	 * Track presses are ignored; only position changes matter.
	 */
	public void setSize(int x, int y, boolean pressed) {
	}

	public void setScale(float range) {
		// Example: slider position 75 gives a receive volume of 0.75.
		this.owner.settings.setReceiveVolume(range / 100.0F);
	}
}
