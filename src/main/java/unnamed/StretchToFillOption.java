/*
 * Options command with one boolean choice: executing it sets the display settings' fullscreen flag
 * to that choice, and the current and default values report the fullscreen flag as text.
 */
package unnamed;

public class StretchToFillOption extends Command {
	private Game game;
	private BooleanChoice stretchOption = new BooleanChoice("stretch",
			"true to stretch the game over the entire screen, "
					+ "false to maintain a fixed aspect ratio", "enabled",
			"disabled");

	public StretchToFillOption(Game game) {
		super("optionsGraphicsStretchToFillScreen");
		this.game = game;
		setOptions(new OptionItem[] { stretchOption });
	}

	@Override
	public String getDefaultValue() {
		// The default comes from a newly constructed DisplaySettings, not from the game's own
		// settings.
		return String.valueOf(new DisplaySettings().isFullscreen());
	}

	@Override
	protected void execute(ColorOption t, String... values) {
		// The ColorOption and values arguments are not used; only stretchOption's parsed value
		// counts.
		game.getOptions().getDisplaySettings().setFullscreen(
				((Boolean) stretchOption.getValue()).booleanValue());
	}

	@Override
	public String getCurrentValue() {
		return String.valueOf(game.getOptions().getDisplaySettings().isFullscreen());
	}
}
