package unnamed;

/**
 * Conversion functions for various time units.
 */
public class TimeUnits {
	public final static int GAME_CYCLES_PER_SECOND = 30;
	/**
	 * About 33.33 ms per frame at 30 frames per second.
	 */
	public final static float GAME_CYCLE_DURATION = (float) 1000.0 / GAME_CYCLES_PER_SECOND;
	public final static Duration ONE_SECOND = framesFromSeconds(1);
	public final static Duration HALF_SECOND = framesFromSeconds(.5f);
	public final static Duration QUARTER_SECOND = framesFromSeconds(.25f);
	
	/**
	 * Return the number of game frames the specified milliseconds would last,
	 * given that a game frame is 33.3 ms long.
	 */
	public static Duration framesFromMillis(float milliseconds) {		
		// Example: 500 ms * 30 / 1000 = 15 frames.
		return new Duration(milliseconds * GAME_CYCLES_PER_SECOND / 1000.0f);
	}
	
	/**
	 * Return the number of game frames the specified number of seconds would last,
	 * given that a game frame is 33.3 ms long.
	 */
	public static Duration framesFromSeconds(float seconds) {		
		// Example: 0.25 s * 30 = 7.5 frames; the fractional value is passed to Duration as is.
		return new Duration(seconds * GAME_CYCLES_PER_SECOND);
	}
	
	/**
	 * Convert a fractional number of frames to seconds.
	 */
	public static float framesToSeconds(float frames) {
		return frames / GAME_CYCLES_PER_SECOND;
	}

	/**
	 * Convert a fractional number of frames to milliseconds.
	 */
	public static float framesToMillis(float frames) {
		return frames * GAME_CYCLE_DURATION;
	}

}
