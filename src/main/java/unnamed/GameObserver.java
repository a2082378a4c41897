package unnamed;

/**
 * Told when the look of the UI (fonts, images, skins) it was added to is loaded.
 */
public interface GameObserver
{
	/**
	 * Called once loading has finished; theme is the context that was loaded.
	 */
	void themeLoaded(GameContext theme);
}
