/*
 * Option command for texture quality. execute stores the quality chosen in qualityChoice in the
 * game's display settings and turns smoothing on for every quality except LOW. The default value
 * comes from a fresh DisplaySettings and the current value from the game's settings, both returned
 * as strings.
 */
package unnamed;

public class TextureQualityCommand extends Command {

    private Game game;
    private TextureQualityOption qualityChoice = new TextureQualityOption();

    public TextureQualityCommand(Game client) {
        super("optionsGraphicsTextureQuality");

        this.game = client;

        this.setOptions(new OptionItem[]{qualityChoice});
    }

    @Override
    public String getDefaultValue() {
        return new DisplaySettings().getTextureQuality().toString();
    }

    @Override
    protected void execute(ColorOption output, String... params) {
        TextureQuality quality = qualityChoice.getQuality();
        game.getOptions().getDisplaySettings().setTextureQuality(quality);
        final boolean hasAnisotropicFiltering = quality != TextureQuality.LOW;
        game.getOptions().getDisplaySettings().setSmoothing(hasAnisotropicFiltering);
    }

    @Override
    public String getCurrentValue() {
        return game.getOptions().getDisplaySettings().getTextureQuality().toString();
    }
}
