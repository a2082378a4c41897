/*
 * Round award scoring players by their multikill stat; the description truncates it to an integer,
 * so 3.0 shows as "3".
 */
package unnamed;

class BestMultikillStat extends RoundAward {

	@Override
	public String getName() {
		return "Best Multikill";
	}

	@Override
	public String getDescription(PlayerStats stats) {
		return Integer.toString((int) getModifier(stats));
	}

	@Override
	public float getModifier(PlayerStats stats) {
		return stats.multikill.getValue().floatValue();
	}

}
