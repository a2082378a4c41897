/*
 * Round award scored by a player's kill count and described as, for example, "3 kills".
 */
package unnamed;

class MostDeadlyStat extends RoundAward {
	@Override
	public String getName () {
		return "Most Deadly";
	}

	@Override
	public float getModifier (PlayerStats stats) {
		return stats.kills.getValue().floatValue();
	}

	@Override
	public String getDescription (PlayerStats stats) {
		// The float modifier is truncated back to an int for display.
		return Integer.toString((int)getModifier(stats)) + " kills";
	}
}
