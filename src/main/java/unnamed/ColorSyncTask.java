package unnamed;

/**
 * a countdown that keeps a color's alpha in step with its timer
 */
class ColorSyncTask extends Countdown {
	final Plane owner;
	private final RgbaColor color;

	ColorSyncTask(Plane owner, Duration d, Runnable r, RgbaColor color) {
		super(d, r);
		this.owner = owner;
		this.color = color;
	}

	@Override
	public void update() {
		// Runs after the base update, so the alpha reflects the timer after this step.
		super.update();
		// set the alpha from the timer's progress
		color.alpha = getTimer().getFraction();
	}
}
