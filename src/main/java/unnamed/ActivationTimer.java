package unnamed;

/** A message timer used for ability hints */
abstract class ActivationTimer {

	/** Next threshold used to display the message */
	private int threshold;

	/** Initial threshold used to trigger the message, also the lower bound of the threshold */
	private int initialThreshold;

	/** Upper bound of the threshold */
	private int minThreshold;

	/** Amount to multiply the threshold by after each message */
	private float multiplier;

	/** Number of ticks since the last message */
	private int counter;

	/** If true, then the message is currently shown */
	private boolean active;

	/** Number of frames currently shown */
	private int activeTicks;

	/** Number of frames to display the hint */
	private int activeDuration;

	final GameHud owner;

	public ActivationTimer(GameHud owner, Duration initialThreshold, Duration minThreshold, Duration initialDuration, float durationMultiplier) {
		this.owner = owner;
		// Durations are rounded to whole ticks; for example 2.6 becomes 3.
		this.initialThreshold = Math.round(initialThreshold.getValue());
		this.minThreshold = Math.round(minThreshold.getValue());
		this.activeDuration = Math.round(initialDuration.getValue());
		this.multiplier = durationMultiplier;
		this.threshold = this.initialThreshold;
		this.counter = 0;
	}

	/** Checks and updates the timer */
	public void update() {
		if (!isAvailable()) {
			counter = 0;

			// Only clears the owner's message when this timer is showing one, so a message set by
			// another source is left alone.
			if (active) {
				active = false;
				owner.clear();
			}

			return;
		}

		if (!active) {
			counter++;
			// The counter keeps climbing while the HUD is hidden, so the hint appears on the first
			// visible tick after the threshold is passed.
			if (counter >= threshold && owner.isVisible()) {
				active = true;
				activeTicks = 0;

				// Show the message
				owner.label.setText(getMessage());

				// Update the timer
				threshold = MathUtils.clampInt(Math.round(threshold * multiplier), initialThreshold, minThreshold);
			}
			return;
		}

		// A duration of zero or less keeps the hint up until the ability stops being available.
		// Otherwise the post-increment shows it for activeDuration + 2 ticks.
		if (activeDuration > 0) {
			if (activeTicks++ > activeDuration) {
				// Stop showing
				active = false;
				owner.clear();
			}
		}
	}

	/** Returns message to display to player */
	public abstract String getMessage();

	public abstract boolean isAvailable();

}
