package unnamed;

/**
 * Measures how long the player stayed alive in one life. The stored value is whole seconds.
 */
class LongestLifeStat extends RoundAward {
	@Override
	public String getName() {
		return "Longest Life";
	}

	@Override
	public String getDescription(PlayerStats stats) {
		// The seconds are turned into milliseconds for the formatter: 75 becomes 75000.
		return TimeFormatter.formatElapsed(Math.round(1000.0D * getModifier(stats)), true);
	}

	/**
	 * The description formats this same value, so both stay in whole seconds.
	 */
	@Override
	public float getModifier(PlayerStats stats) {
		return stats.longestLife.getValue().floatValue();
	}
}
