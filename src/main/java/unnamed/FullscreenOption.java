/*
 * A command under the optionsGraphicsFullscreen key that reads and writes the display settings'
 * enabled flag through one boolean choice.
 */
package unnamed;

/** An option for choosing whether to run the game in fullscreen mode */
public class FullscreenOption extends Command {

	private Game game;

	private BooleanChoice choice = new BooleanChoice("fullscreen", "true to run the game fullscreen, false to run in a window", "fullscreen", "windowed");

	public FullscreenOption(Game game) {
		super("optionsGraphicsFullscreen");
		this.game = game;
		setOptions(new OptionItem[]{choice});
	}

	@Override
	public String getDefaultValue() {
		// The default comes from a freshly built DisplaySettings, not from the player's current
		// setting.
		return String.valueOf(new DisplaySettings().isEnabled());
	}

	@Override
	protected void execute(ColorOption event, String... params) {
		// The chosen value is cast to Boolean and written straight to the game's display settings.
		game.getOptions().getDisplaySettings().setEnabled((Boolean) choice.getValue());
	}


	@Override
	public String getCurrentValue() {
		return String.valueOf(game.getOptions().getDisplaySettings().isEnabled());
	}
}
