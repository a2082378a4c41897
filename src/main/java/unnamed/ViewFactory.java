package unnamed;

/**
 * Creates widgets for a game.
 */
public interface ViewFactory {

	/**
	 * Creates a {@link ChallengeReward} for the specified {@link Game} instance.
	 *
	 * @param application the game instance
	 * @return the created widget
	 */
	public ChallengeReward create (Game application);
}
