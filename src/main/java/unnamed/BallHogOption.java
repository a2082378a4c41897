package unnamed;

/**
 * The purpose of this class is to measure the player's skill at grabbing and
 * keeping control of the ball.
 * 
 */
class BallHogOption extends RoundAward {
	BallHogOption() {
	}

	@Override
	public String getName() {
		return "Ball Hog";
	}

	@Override
	public String getDescription(PlayerStats state) {
		// The possession time is taken as seconds and turned into milliseconds: 75 becomes 75000.
		float secondsSpent = getModifier(state);

		String timeString = TimeFormatter.formatElapsed(
				Math.round(1000.0D * secondsSpent), true);

		return timeString;
	}

	@Override
	public float getModifier(PlayerStats state) {
		// Whole units only, because the stored value is an Integer.
		return (float) state.ballPossessionTime.getValue()
				.intValue();
	}
}
