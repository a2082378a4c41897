package unnamed;

/**
 * Console-style command that sets vsync from a boolean option.
 */
public class VsyncOption extends Command {
	private Game game;
	private BooleanChoice vsyncOption = new BooleanChoice("vsync",
			"true to enable vertical synchronization, false to disable vsync", "enabled", "disabled");

	public VsyncOption(Game game) {
		super("optionsGraphicsVsync");
		this.game = game;
		setOptions(new OptionItem[] { vsyncOption });
	}

	@Override
	public String getDefaultValue() {
		// DisplaySettings keeps the vsync flag as "resizable" (saved as "vsync"); its own
		// "vsync" is the colour-blind flag.
		return String.valueOf(new DisplaySettings().isResizable());
	}

	@Override
	protected void execute(ColorOption t, String... ss) {
		// Applies the parsed boolean option straight to the display settings.
		game.getOptions().getDisplaySettings().setResizable(((Boolean) vsyncOption.getValue()).booleanValue());
	}

	@Override
	public String getCurrentValue() {
		return String.valueOf(game.getOptions().getDisplaySettings().isResizable());
	}
}
