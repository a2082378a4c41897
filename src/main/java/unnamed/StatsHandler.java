package unnamed;

/**
 * Keeps the player's stats; told of each completed challenge so it can credit its points.
 */
public interface StatsHandler {
	/**
	 * Receives the whole challenge, from which the handler takes what it credits.
	 */
	void onAchievement(Challenge challenge);
}
