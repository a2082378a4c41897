/*
 * Command with a single boolean option. getDefaultValue reports a fresh DisplaySettings' smoothing
 * flag and getCurrentValue the game's, while execute stores the chosen Boolean into the game's
 * smoothing flag.
 */
package unnamed;

public class ParallaxOption extends Command {

	private Game game;

	private BooleanChoice parallaxOption = new BooleanChoice("parallax",
			"true to render parallax (background) layers, false to not draw",
			"enabled", "disabled");

	public ParallaxOption(Game game) {
		super("optionsGraphicsDrawParallax");
		this.game=game;
		setOptions(new OptionItem[] { parallaxOption });
	}

	@Override
	public String getDefaultValue() {
		return String.valueOf(new DisplaySettings().isSmoothing());
	}

	@Override
	protected void execute(ColorOption fn, String... args) {
		game.getOptions().getDisplaySettings().setSmoothing(
				(Boolean) parallaxOption.getValue());
	}

	@Override
	public String getCurrentValue() {
		return String.valueOf(game.getOptions().getDisplaySettings()
				.isSmoothing());
	}
}
