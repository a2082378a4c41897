/*
 * Defines the optionsGraphicsColorBlind command with one boolean choice labelled enabled and
 * disabled. Its default value is the string false. execute unboxes the chosen value as a Boolean,
 * so the choice must hold a non-null Boolean when the command runs.
 */
package unnamed;

public class ColorBlindOption extends Command {
    private Game game;
    private BooleanChoice colorBlindSetting;

    public ColorBlindOption(Game inGame) {
        super("optionsGraphicsColorBlind");
        colorBlindSetting = new BooleanChoice("colorBlind", "true to enable color blind mode, false to disable", "enabled", "disabled");
        game = inGame;
        setOptions(new OptionItem[] { colorBlindSetting });
    }

    public String getDefaultValue() {
        return String.valueOf(Boolean.FALSE);
    }

    protected void execute(ColorOption t, String... message) {
        boolean value = (Boolean)colorBlindSetting.getValue();
        game.getOptions().getDisplaySettings().setVsync(value);
    }

    public String getCurrentValue() {
        return String.valueOf(Team.isOverridden());
    }
}
