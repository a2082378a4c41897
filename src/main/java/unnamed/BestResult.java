package unnamed;

/**
 * The player with the best value of a round-end award, while GameResultPanel looks for it.
 */
class BestResult {
	/** The best value so far; any real value beats the start. */
	float value = -Float.MAX_VALUE;
	/**
	 * Stays null until some player's value is recorded as the best.
	 */
	PlayerSlot player;
}
