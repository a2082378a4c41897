package unnamed;

/**
 * Creates widgets for a game.
 */
public interface ViewFactory {

	/**
	 * Creates a {@link BaseWidget2} for the specified {@link Game} instance.
	 *
	 * @param application the game instance
	 * @return the created widget
	 */
	public BaseWidget2 create (Game application);
}
