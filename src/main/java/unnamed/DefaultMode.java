package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Defines the default state of a game mode that has no custom state.
 */
public class DefaultMode extends Host {

	/**
	 * Initializes a new instance of the DefaultMode class.
	 * 
	 * @param errorLog
	 *            The log for storing errors.
	 */
	public DefaultMode(final ErrorLog errorLog) {
		// Mode used when a game mode needs no state of its own.
		super(errorLog);
	}

	/**
	 * Creates a new snapshot implementation specific to the given game mode.
	 * 
	 * @return The state of the game as defined by the game mode implementation.
	 */
	@Override
	public Object createMapData() {
		// return the default state
		return new Object();
	}

	/**
	 * Retrieves the name of the game mode.
	 * 
	 * @return The name of the game mode.
	 */
	@Override
	public String getTypeName() {
		return "Default";
	}

	/**
	 * Retrieves the description of the game mode.
	 * 
	 * @return The description of the game mode.
	 */
	@Override
	public String getFileExtension() {
		return "";
	}

	/**
	 * Gets the default editor for this game mode.
	 * 
	 * @return The default editor.
	 */
	@Override
	public BotProvider createDocumentHandler() {
		// simply return the default editor mode for unsupported game modes
		return new DefaultEditorSerializer(this);
	}

	/**
	 * Renders the background for the round.
	 * 
	 * @param delta
	 *            The time since the last render call.
	 */
	@Override
	public void render(final float delta) {
		// set the color to the background
		GlDraw.setClearColor(RgbaColor.LIGHT_GRAY);
		// clear the screen to the given color
		GlDraw.clearScreen();
	}

	/**
	 * The start editor has no state of its own beside its empty document, so nothing is written.
	 */
	@Override
	public void saveToStream(final OutputStream out) {
		return;
	}

	@Override
	public void loadFromStream(final InputStream in) {
		return;
	}

	/**
	 * The start editor draws no text, so it loads no font.
	 */
	@Override
	public void loadFont() {
		return;
	}
}
