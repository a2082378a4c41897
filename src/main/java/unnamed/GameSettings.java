/*
 * Holds one game's settings and moves them to and from a byte array. Most members are plain
 * accessors, with two exceptions. setScale pushes the new scale to every plane in the world, and
 * to each client unit when the client has a current unit. setMuted silences living planes when
 * muting during a round. serialize is static and writes a server Config, while deserialize fills
 * this instance through its setters, so reading also triggers those side effects. The two methods
 * must keep the same field order and the same ranges.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class GameSettings {
	private static final Logger logger = Logger.getLogger(GameSettings.class);

	private Game game;
	private String name = "";
	private Float scale = new Float(1);
	private float baseScale = 1;
	private float minScale = 1;
	private float maxScale = 1;
	private List players;
	private List spectators;
	private IntOption ffaConfig;
	private DefaultEffect baseDestroyConfig;
	private ObjectiveGameModeConfig objectiveConfig;
	private LevelConfig planeBallConfig;
	private boolean locked;
	/**
	 * Map codec with UUID keys and Integer values, used for the optional trailing map in both
	 * serialize and deserialize.
	 */
	private static final MapCodec SERIALIZER = new MapCodec(UuidSerializer.INSTANCE, IntegerSerializer.INSTANCE);
	private Map customData;
	private boolean chatEnabled;
	private int maxPlayers;
	private int maxLevel;

	public GameSettings(Game game) {
		this.game = game;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Float getScale() {
		return scale;
	}

	public void setScale(Float scale) {
		this.scale = scale;
		// Before the first map there is no world, and so no plane to scale.
		for (Plane plane : game.hasRoundState() ? (Collection<Plane>) game.getWorld().getEntities() : Collections.EMPTY_LIST) {
			plane.setScale(scale);
		}
		// The client side is only touched when a current unit exists, but then every unit in the
		// client state is rescaled, not only the current one.
		if (game.getClientState().getCurrentUnit() != null) {
			for (Plane client : (Collection<Plane>) game.getClientState().getUnits()) {
				client.setScale(scale);
			}
		}
	}

	public float getBaseScale() {
		return baseScale;
	}

	public void setBaseScale(float baseScale) {
		this.baseScale = baseScale;
	}

	public List getPlayers() {
		return players;
	}

	public void setPlayers(List players) {
		this.players = players;
	}

	public List getSpectators() {
		return spectators;
	}

	public void setSpectators(List spectators) {
		this.spectators = spectators;
	}

	public IntOption getFfaConfig() {
		return ffaConfig;
	}

	public void setFfaConfig(IntOption ffaConfig) {
		this.ffaConfig = ffaConfig;
	}

	public DefaultEffect getBaseDestroyConfig() {
		return baseDestroyConfig;
	}

	public void setBaseDestroyConfig(DefaultEffect baseDestroyConfig) {
		this.baseDestroyConfig = baseDestroyConfig;
	}

	public ObjectiveGameModeConfig getObjectiveConfig() {
		return objectiveConfig;
	}

	public void setObjectiveConfig(ObjectiveGameModeConfig objectiveConfig) {
		this.objectiveConfig = objectiveConfig;
	}

	public LevelConfig getPlaneBallConfig() {
		return planeBallConfig;
	}

	public void setPlaneBallConfig(LevelConfig planeBallConfig) {
		this.planeBallConfig = planeBallConfig;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * True exactly when customData is non-null; deserialize sets it to null when the stream's flag
	 * is false.
	 */
	public boolean hasCustomData() {
		if (customData != null) {
			return true;
		}
		return false;
	}

	public Map getCustomData() {
		return customData;
	}

	public void setCustomData(Map map) {
		this.customData = map;
	}

	public boolean isChatEnabled() {
		return chatEnabled;
	}

	public void setChatEnabled(boolean chatEnabled) {
		this.chatEnabled = chatEnabled;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}

	public float getMinScale() {
		return minScale;
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public float getMaxScale() {
		return maxScale;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	private float musicVolume = 1;
	private float sfxVolume = 1;
	private boolean muted = false;

	public float getMusicVolume() {
		return musicVolume;
	}

	public void setMusicVolume(float musicVolume) {
		this.musicVolume = musicVolume;
	}

	public float getSfxVolume() {
		return sfxVolume;
	}

	public void setSfxVolume(float sfxVolume) {
		this.sfxVolume = sfxVolume;
	}

	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
		// Only muting acts on planes, and only on living ones during a round; unmuting changes the
		// flag alone.
		if (muted && game.hasRoundState()) {
			for (Plane plane : (Collection<Plane>) game.getWorld().getEntities()) {
				if (plane.isAlive()) {
					plane.silence();
				}
			}
		}
	}

	/**
	 * Writes a fixed header through DataOutputStream: the server name as UTF, two floats and the
	 * paused flag. It then switches to a bit-packed stream over the same output for everything
	 * else. deserialize reads these in the same order, so a field added here must be added there
	 * at the same spot.
	 */
	public static byte[] serialize(Config serverSettings) throws IOException {
		GrowableByteStream buf = new GrowableByteStream();
		DataOutputStream os = new DataOutputStream(buf);
		Settings settings = serverSettings.getServer().getConfig();
		os.writeUTF(settings.getServerName());
		os.writeFloat(settings.getSoundVolume());
		os.writeFloat(settings.getMusicVolume());
		os.writeBoolean(serverSettings.getServer().isPaused());
		BitOutputStream bufferED = new BitOutputStream(os);
		// Each writeRangedInt bounds pair matches the readRange bounds at the same position in
		// deserialize, for example 40 to 300 for the first two values and 0 to 63 for max players.
		bufferED.writeRangedInt(40, 300, settings.getPingLimit());
		bufferED.writeRangedInt(40, 300, settings.getMaxBots());
		bufferED.writeRangedInt(0, 1000, settings.getDefaultMaxPing());
		bufferED.writeRangedInt(0, 1000, settings.getDefaultMinValue());
		StringSerializer.objectSerializer.write(settings.getMapList(), bufferED);
		StringSerializer.objectSerializer.write(settings.getMapRotationList(), bufferED);
		new CodecWrapper(IntOption.codec).write(settings.getFfaConfig(), bufferED);
		new CodecWrapper(DefaultEffect.DEFAULT).write(settings.getBaseDestroyConfig(), bufferED);
		new CodecWrapper(ObjectiveGameModeConfig.SERIALIZER).write(settings.getObjectiveConfig(), bufferED);
		new CodecWrapper(LevelConfig.factory).write(settings.getPlaneBallConfig(), bufferED);
		bufferED.writeBoolean(settings.isPreventTeamSwitching());
		bufferED.writeBoolean(settings.isAutoBalanceTeams());
		bufferED.writeRangedInt(0, 63, settings.getMaxPlayers());
		bufferED.writeRangedInt(0, 1000, settings.getMaxLevel());

		// The flag is always written, and the UUID-to-Integer map follows only when a tournament
		// is active.
		boolean hasCustomData = serverSettings.isTournamentActive();
		bufferED.writeBoolean(hasCustomData);
		if (hasCustomData) {
			SERIALIZER.write(serverSettings.getTournamentTeams(), bufferED);
		}

		// Aligns the bit stream to a byte boundary before the bytes are taken, mirroring the
		// alignToByte that ends deserialize.
		bufferED.alignToByte();
		return buf.toByteArray();
	}

	/**
	 * Needs the game given to the constructor, since setScale always calls its getClientState and
	 * both setScale and setMuted may reach into its world while fields are read.
	 */
	public void deserialize(byte[] data) throws IOException {
		DataInputStream is = new DataInputStream(new ByteArrayInputStream(data));
		setName(is.readUTF());
		setMusicVolume(is.readFloat());
		setSfxVolume(is.readFloat());
		setMuted(is.readBoolean());
		BitInputStream buffer = new BitInputStream(is);
		// The stored integers are hundredths, so 150 read from the stream becomes 1.5, and the 40
		// to 300 range becomes 0.4 to 3.0.
		setBaseScale(buffer.readRange(40, 300) / 100.0f);
		setScale(buffer.readRange(40, 300) / 100.0f);
		setMaxScale(buffer.readRange(0, 1000) / 100.0f);
		setMinScale(buffer.readRange(0, 1000) / 100.0f);
		setPlayers(StringSerializer.objectSerializer.read(buffer));
		setSpectators(StringSerializer.objectSerializer.read(buffer));
		setFfaConfig((IntOption) new CodecWrapper(IntOption.codec).read(buffer));
		setBaseDestroyConfig((DefaultEffect) new CodecWrapper(DefaultEffect.DEFAULT).read(buffer));
		setObjectiveConfig((ObjectiveGameModeConfig) new CodecWrapper(ObjectiveGameModeConfig.SERIALIZER).read(buffer));
		setPlaneBallConfig((LevelConfig) new CodecWrapper(LevelConfig.factory).read(buffer));
		setLocked(buffer.readBoolean());
		setChatEnabled(buffer.readBoolean());
		setMaxPlayers(buffer.readRange(0, 63));
		setMaxLevel(buffer.readRange(0, 1000));

		// A false flag clears customData to null rather than keeping an older map, so
		// hasCustomData then reports false.
		boolean hasCustomData = buffer.readBoolean();
		if (hasCustomData) {
			setCustomData(SERIALIZER.read(buffer));
		} else {
			setCustomData(null);
		}

		buffer.alignToByte();
	}
}
