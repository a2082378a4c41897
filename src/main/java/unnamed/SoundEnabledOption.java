/*
 * Command named optionsSoundEnabled whose single boolean option, shown as enabled or disabled,
 * sets the voice-enabled flag of the game's input settings.
 */
package unnamed;

public class SoundEnabledOption extends Command {
	private Game owner;
	private BooleanChoice enabledChoice = new BooleanChoice(
			"enabled",
			"true to enable sounds, false to disable sounds",
			"enabled",
			"disabled");

	public SoundEnabledOption(Game g) {
		super("optionsSoundEnabled");
		this.owner = g;
		OptionItem[] array = new OptionItem[] { enabledChoice };
		setOptions(array);
	}

	@Override
	public String getDefaultValue() {
		// The default comes from a freshly built SoundSettings, not from the game's stored
		// options.
		return String.valueOf(new SoundSettings().isVoiceEnabled());
	}

	@Override
	protected void execute(ColorOption g, String... option) {
		this.owner.getOptions().getInputSettings().setVoiceEnabled(
				((Boolean) this.enabledChoice.getValue()).booleanValue());
	}

	@Override
	public String getCurrentValue() {
		// Reads the live options, unlike getDefaultValue.
		return String.valueOf(this.owner.getOptions().getInputSettings()
				.isVoiceEnabled());
	}
}
