package unnamed;

import java.awt.Dimension;
import java.util.List;

import org.lwjgl.opengl.DisplayMode;

/**
 * Display mode selector. The list of available modes is computed once, when
 * the option is created.
 */

public class ResolutionOption extends Command {

	/** Encapsulation owner. */
	private Game game;
	/** Options and accessors for setting. */
	ChoiceParameter resolutionSetting;
	/** Used when null game or headless. */
	public static final DisplayMode defaultMode = new DisplayMode(1024, 768);

	/**
	 * Instantiate configuration item.
	 * 
	 * @param game may be null.
	 */

	public ResolutionOption(final Game game) {
		super("optionsGraphicsResolution");
		this.game = game;
		DisplayMode[] options;
		// headless operation
		if (game == null || !game.isWindowed()) {
			options = new DisplayMode[] { defaultMode };
		} else {
			final List modesForFrequency = DisplayManager.getModesForFrequency(this.game.getOptions().getDisplaySettings().getColorDepth());
			options = (DisplayMode[])modesForFrequency.toArray(new DisplayMode[modesForFrequency.size()]);
		}
		this.resolutionSetting = new DisplayModeList(this, "Resolution", "Change the display resolution", options, null);
		this.setOptions(new OptionItem[] { this.resolutionSetting });
	}

	/** Formats a mode as "width x height". */

	public String formatMode(final DisplayMode mode) {
		return mode.getWidth() + " x " + mode.getHeight();
	}

	/** {@inheritDoc} */

	@Override
	protected void execute(final ColorOption editor, final String... args) {
		final DisplayMode mode = (DisplayMode)this.resolutionSetting.getValue();
		// With a null game the chosen mode is read but not applied.
		if (this.game != null) {
			this.game.getOptions().getDisplaySettings().setDisplaySize(new Dimension(mode.getWidth(), mode.getHeight()));
		}
	}

	/** {@inheritDoc} */

	@Override
	public String getCurrentValue() {
		// Shows the live mode, or the default mode when headless.
		return this.formatMode(this.game == null || !this.game.isWindowed() ? defaultMode : this.game.getController().getDisplayMode());
	}

	/** {@inheritDoc} */

	@Override
	public String getDefaultValue() {
		return this.formatMode(this.game == null || !this.game.isWindowed() ? defaultMode : DisplayManager.desktopMode);
	}

}
