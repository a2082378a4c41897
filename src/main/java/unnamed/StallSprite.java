package unnamed;

class StallSprite extends FadingImage {
	final StallWarning owner;

	public StallSprite(StallWarning stallOwner) {
		// Both vertical ranges are 27 plus the warning's label offset, where the label was drawn.
		super(StallWarning.PULSE_DURATION, stallOwner.textRenderer, 33, RgbaColor.RED, "Stall",
				stallOwner.plane, 0, 27 + stallOwner.labelOffset, 0, 27 + stallOwner.labelOffset);
		this.owner = stallOwner;
	}
}
