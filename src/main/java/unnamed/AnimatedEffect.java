package unnamed;

public class AnimatedEffect extends EmptyBoundsComponent implements FloatCallback {
	private Delay timer;
	
	public AnimatedEffect (Duration duration) {
		timer = new Delay (duration);
	}
	
	/**
	 * Running until the timer expires.
	 */
	@Override
	public boolean isActive () {
		if (timer.isExpired ())
			return false;
		return true;
	}
	
	public Delay getTimer () {
		return timer;
	}
	
	/**
	 * Replaces the timer outright instead of rewinding it.
	 */
	public void resetTimer (Duration startTime) {
		timer = new Delay (startTime);
	}
	
	@Override
	public void update () {
		timer.tick ();
	}

	@Override
	public int getLayer() {
		return 0;
	}

	public void renderFrame(float interpolationFactor) {}

	/** Reports the effect to be drawn on its layer. */
	public void collect(IntRect bounds, UpdateCallback callback) {
		callback.onUpdate(this, getLayer());
	}

	/** Draws the effect the given fraction of a step on. */
	public void onValue(float fraction) {
		renderFrame(fraction);
	}
}
