package unnamed;

import org.apache.log4j.Logger;

/**
 * A single tutorial step and the settings it applies.
 */
public class TutorialStep {
    private static final Logger logger = Logger.getLogger(TutorialStep.class);
    private String title;
    private String subtitle;
    private String body;
    private BotSettings info;
    private Option modeConfig;
    private boolean required;

    /**
     * Initializes a new tutorial step.
     * 
     * @param title
     *        The title.
     * @param subtitle
     *        The subtitle.
     * @param body
     *        The body text.
     * @param info
     *        The bot settings.
     * @param modeConfig
     *        The configuration of the selected mode.
     * @param required
     *        A boolean value indicating if the step is required.
     */
    public TutorialStep(String title,
     String subtitle,
     String body,
     BotSettings info,
     Option modeConfig,
     boolean required) {
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.info = info;
        this.modeConfig = modeConfig;
        this.required = required;
    }

    /**
     * Gets the title of the step.
     * 
     * @return The title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the subtitle of the step.
     * 
     * @return The subtitle.
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Gets the bot settings of the step.
     * 
     * @return The bot settings.
     */
    public BotSettings getInfo() {
        return info;
    }

    public String getBody() {
        return body;
    }

    /**
     * Gets a boolean value indicating whether the step is required.
     * 
     * @return A boolean value indicating whether the step is required.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * The subtitle is the only entry in both the map list and the rotation. A mode config of any
     * other type only logs a warning. Every mode starts from the default rules of DefaultSettings,
     * and the step's own config then replaces those of its mode.
     */
    public void populate(Settings cfg) {
        cfg.setAuthenticator(this);
        cfg.setBotConfig(getInfo());
        cfg.setMapList(CollectionUtils.listOf(new String[] { getSubtitle() }));
        cfg.setMapRotationList(CollectionUtils.listOf(new String[] { getSubtitle() }));
        cfg.setRequired(isRequired());
        cfg.setFfaConfig(DefaultSettings.killLimitRule);
        cfg.setBaseDestroyConfig(DefaultSettings.bombRule);
        cfg.setPlaneBallConfig(DefaultSettings.ballRule);
        if (modeConfig instanceof IntOption)
            cfg.setFfaConfig((IntOption) modeConfig);
        else
        if (modeConfig instanceof DefaultEffect)
            cfg.setBaseDestroyConfig((DefaultEffect) modeConfig);
        else
        if (modeConfig instanceof LevelConfig)
            cfg.setPlaneBallConfig((LevelConfig) modeConfig);
        else
        if (modeConfig != null)
            logger.warn((new StringBuilder()).append("Unknown tutorial mode config: ").append(modeConfig.getClass().getName()).toString());
    }
}
