/*
 * Maps BotSettings to and from four named XML attributes. createBot starts from a fresh
 * BotSettings and overrides a field only when the reader supplies its key. save writes all four
 * fields back under the same keys, so a saved file reloads to the same values.
 */
package unnamed;

/** Reads and writes bot configuration settings. */

class BotConfigSerializer implements BotProvider {
	private String numberOfBotsKey = "numberOfBots";
	private String botDifficultyKey = "botDifficulty";
	private String botsBalanceTeamsKey = "botsBalanceTeams";
	private String botSpectateThresholdKey = "botSpectateThreshold";

	@Override
	public String getName() {
		return "BotConfig";
	}

	@Override
	public BotSettings createBot(XmlAttributeReader reader) {
		BotSettings bot = new BotSettings();
		// The current getter value is the fallback for each read, so a missing attribute keeps the
		// default set by the BotSettings constructor.
		bot.setBotCount(reader.getInteger(numberOfBotsKey, bot.getBotCount()));
		bot.setDifficulty((Difficulty) reader.getEnum(botDifficultyKey, bot.getDifficulty()));
		bot.setBalanceTeams(reader.getBoolean(botsBalanceTeamsKey, bot.isBalanceTeams()));
		bot.setSpectateThreshold(reader.getInteger(botSpectateThresholdKey, bot.getSpectateThreshold()));
		return bot;
	}

	public void save(BotSettings bot, ElementWriter writer) {
		writer.setInt(numberOfBotsKey, bot.getBotCount());
		writer.setEnum(botDifficultyKey, bot.getDifficulty());
		writer.setBoolean(botsBalanceTeamsKey, bot.isBalanceTeams());
		writer.setInt(botSpectateThresholdKey, bot.getSpectateThreshold());
	}

	/**
	 * Untyped entry point that forwards to save. A source that is not a BotSettings throws
	 * ClassCastException.
	 */
	public void configure(Object source, ElementWriter writer) {
		save((BotSettings) source, writer);
	}
}
