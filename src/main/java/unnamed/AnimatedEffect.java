package unnamed;

public class AnimatedEffect extends EmptyBoundsComponent {
	private Delay timer;
	
	public AnimatedEffect (Duration duration) {
		timer = new Delay (duration);
	}
	
	/**
	 * Running until the timer expires.
	 */
	@Override
	public boolean isRunning () {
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
	public int getRenderLayer () {
		return 0;
	}

	public void renderFrame(float interpolationFactor) {}
}
