package unnamed;

class StallSprite extends FadingImage {
	final StallOwner owner;

	public StallSprite(StallOwner stallOwner) {
		// The sprite height and both vertical ranges grow by 27 plus the stall owner's height.
		super(StallOwner.TEXTURE, stallOwner.x, 33, RgbaColor.RED, "Stall",
				stallOwner.y, 0, 27 + stallOwner.height, 0, 27 + stallOwner.height);
		this.owner = stallOwner;
	}
}
