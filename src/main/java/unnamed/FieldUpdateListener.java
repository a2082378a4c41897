package unnamed;

/**
 * A setting update listener that updates the fields when the settings change.
 */
class FieldUpdateListener implements ErrorResponseHandler {

	/** The owning configuration editor. */
	final UpdateChecker game;

	/**
	 * Initializes a new instance of the {@link FieldUpdateListener} class.
	 * 
	 * @param game
	 *            The owning configuration editor.
	 */
	FieldUpdateListener(final UpdateChecker game) {
		this.game = game;
	}

	/**
	 * Called when a setting is updated.
	 * 
	 * @param setting
	 *            The setting.
	 */
	@Override
	public void handle(final ErrorResponse setting) {
		// Only keeps the latest setting on the editor.
		game.response = setting;
	}
}
