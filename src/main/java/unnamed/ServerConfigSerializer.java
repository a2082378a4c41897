/*
 * Maps a Settings object to and from XML under the name "AltitudeServerConfig". createBot starts
 * from a fresh Settings built with factory. For each key, the reader's value replaces the field,
 * and the field's current value is the fallback when the key is absent. write emits the same keys
 * from the getters, and configure casts its argument and delegates to write. Both methods must
 * keep the same key-to-property pairs for a written config to read back identically.
 */
package unnamed;

public class ServerConfigSerializer implements BotProvider {
	/**
	 * Passed to every Settings that createBot builds.
	 */
	private UpdateLocator factory;
	/**
	 * Used only to supply the default console command permissions in createBot.
	 */
	private VoteManager registry;

	public ServerConfigSerializer(UpdateLocator factory, VoteManager registry) {
		this.factory = factory;
		this.registry = registry;
	}

	public String getName() {
		return "AltitudeServerConfig";
	}

	public Settings createBot(XmlAttributeReader reader) {
		Settings oz = new Settings(factory);

		oz.setPort(reader.getInteger("port", oz.getPort()));
		// The value under "downloadMaxKilobytesPerSecond" is stored through setRespawnDelay. write
		// reads getRespawnDelay back out under the same key, so the pair round-trips.
		oz.setRespawnDelay(reader.getInteger("downloadMaxKilobytesPerSecond", oz.getRespawnDelay()));
		// "downloadHttpSource" is paired with the welcome message in both directions.
		oz.setWelcomeMessage(reader.getString("downloadHttpSource", oz.getWelcomeMessage()));
		oz.setServerName(reader.getString("serverName", oz.getServerName()));
		oz.setMaxPlayers(reader.getInteger("maxPlayers", oz.getMaxPlayers()));
		// "hardcore" feeds setDefaultLimits, and write emits isDefaultLimits under it.
		oz.setDefaultLimits(reader.getBoolean("hardcore", oz.isDefaultLimits()));
		oz.setAutoBalanceTeams(reader.getBoolean("autoBalanceTeams", oz.isAutoBalanceTeams()));
		oz.setPreventTeamSwitching(reader.getBoolean("preventTeamSwitching", oz.isPreventTeamSwitching()));
		oz.setLanServer(reader.getBoolean("lanServer", oz.isLanServer()));
		oz.setRconEnabled(reader.getBoolean("rconEnabled", oz.isRconEnabled()));
		oz.setRconPassword(reader.getString("rconPassword", oz.getRconPassword()));
		// "adminsByVaporID" holds the UUID list and falls back to the fresh Settings' list when
		// absent.
		oz.setUuids(reader.getList("adminsByVaporID", XmlUuidSerializer.INSTANCE, oz.getUuids()));
		oz.setMapList(reader.getList("mapList", XmlStringSerializer.INSTANCE, oz.getMapList()));
		oz.setMapRotationList(
				reader.getList("mapRotationList", XmlStringSerializer.INSTANCE, oz.getMapRotationList()));
		// Each nested element is read with its own codec, and the cast assumes that codec produces
		// this type.
		oz.setBotConfig(
				(BotSettings) reader.getObject("BotConfig", BotSettings.defaultProvider, oz.getBotConfig()));
		oz.setFfaConfig((IntOption) reader.getObject("FreeForAllGameMode", IntOption.codec, oz.getFfaConfig()));
		oz.setBaseDestroyConfig((DefaultEffect) reader.getObject("BaseDestroyGameMode", DefaultEffect.DEFAULT,
				oz.getBaseDestroyConfig()));
		oz.setObjectiveConfig((ObjectiveGameModeConfig) reader.getObject("ObjectiveGameMode",
				ObjectiveGameModeConfig.SERIALIZER, oz.getObjectiveConfig()));
		oz.setPlaneBallConfig(
				(LevelConfig) reader.getObject("PlaneBallGameMode", LevelConfig.factory, oz.getPlaneBallConfig()));
		oz.setMaxPing(reader.getInteger("maxPing", oz.getMaxPing()));
		oz.setMinLevel(reader.getInteger("minLevel", oz.getMinLevel()));
		oz.setMaxLevel(reader.getInteger("maxLevel", oz.getMaxLevel()));
		oz.setSecretCode(reader.getString("secretCode", oz.getSecretCode()));
		// "cameraViewScalePercent" is stored through setPingLimit, and write reads getPingLimit
		// under the same key.
		oz.setPingLimit(reader.getInteger("cameraViewScalePercent", oz.getPingLimit()));
		oz.setBigBombEnabled(reader.getBoolean("bigBombEnabled", oz.isBigBombEnabled()));
		// Unlike the other keys, the fallback here comes from registry.getCommandData() rather
		// than the Settings' own value.
		oz.setConsoleCommandConfigs(reader.getList("consoleCommandPermissions", CommandConfig.SERIALIZER,
				registry.getCommandData()));

		return oz;
	}

	/**
	 * Must list the same keys and codecs that createBot reads so the output parses back into equal
	 * settings.
	 */
	public void write(Settings oz, ElementWriter writer) {
		writer.setInt("port", oz.getPort());
		writer.setInt("downloadMaxKilobytesPerSecond", oz.getRespawnDelay());
		writer.setString("downloadHttpSource", oz.getWelcomeMessage());
		writer.setString("serverName", oz.getServerName());
		writer.setInt("maxPlayers", oz.getMaxPlayers());
		writer.setBoolean("hardcore", oz.isDefaultLimits());
		writer.setBoolean("autoBalanceTeams", oz.isAutoBalanceTeams());
		writer.setBoolean("preventTeamSwitching", oz.isPreventTeamSwitching());
		writer.setBoolean("lanServer", oz.isLanServer());
		writer.setBoolean("rconEnabled", oz.isRconEnabled());
		writer.setString("rconPassword", oz.getRconPassword());
		writer.setCollection("adminsByVaporID", oz.getUuids(), XmlUuidSerializer.INSTANCE);
		writer.setCollection("mapList", oz.getMapList(), XmlStringSerializer.INSTANCE);
		writer.setCollection("mapRotationList", oz.getMapRotationList(), XmlStringSerializer.INSTANCE);
		writer.setObject("BotConfig", oz.getBotConfig(), BotSettings.defaultProvider);
		writer.setObject("FreeForAllGameMode", oz.getFfaConfig(), IntOption.codec);
		writer.setObject("BaseDestroyGameMode", oz.getBaseDestroyConfig(), DefaultEffect.DEFAULT);
		writer.setObject("ObjectiveGameMode", oz.getObjectiveConfig(), ObjectiveGameModeConfig.SERIALIZER);
		writer.setObject("PlaneBallGameMode", oz.getPlaneBallConfig(), LevelConfig.factory);
		writer.setInt("maxPing", oz.getMaxPing());
		writer.setInt("minLevel", oz.getMinLevel());
		writer.setInt("maxLevel", oz.getMaxLevel());
		writer.setString("secretCode", oz.getSecretCode());
		writer.setInt("cameraViewScalePercent", oz.getPingLimit());
		writer.setBoolean("bigBombEnabled", oz.isBigBombEnabled());
		writer.setCollection("consoleCommandPermissions", oz.getConsoleCommandConfigs(), CommandConfig.SERIALIZER);
	}

	public void configure(Object bot, ElementWriter writer) {
		// Throws ClassCastException when bot is not a Settings.
		this.write((Settings) bot, writer);
	}
}
