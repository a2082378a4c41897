/*
 * Mutable bean for one game server's listing: address, game id, name, player count, capacity, map,
 * ping and two flags. Identity rests on the address alone: equals and hashCode both look only at
 * ip, so two entries with the same address are equal whatever their other fields hold. clone
 * copies every field and gives the copy its own HostAddress built from the original's.
 */
package unnamed;

import org.apache.log4j.Logger;

public class GameServerInfo implements Cloneable {

	private static final Logger logger = Logger
			.getLogger(GameServerInfo.class);

	public static final Codec SERIALIZER = new PlaneDataSerializer();

	private HostAddress ip;

	private int gameId;

	private String serverName;

	private int numberOfPlayers;

	private int capacity;

	private String mapName;

	/**
	 * Starts at -1 rather than 0 until setPing is called.
	 */
	private int ping = -1;

	private boolean passwordRequired;

	private boolean hardcore;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<ip=").append(ip);
		sb.append(", gameId=").append(gameId);
		sb.append(", serverName=").append(serverName);
		sb.append(", numberOfPlayers=").append(numberOfPlayers);
		sb.append(", mapName=").append(mapName);
		sb.append(", ping=").append(ping);
		sb.append(", passwordRequired=").append(passwordRequired);
		sb.append(", hardcore=").append(hardcore);
		sb.append(">");
		return sb.toString();
	}

	public HostAddress getIp() {
		return ip;
	}

	public void setIp(HostAddress ip) {
		this.ip = ip;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getNumberOfPlayers() {
		return numberOfPlayers;
	}

	public void setNumberOfPlayers(int numberOfPlayers) {
		this.numberOfPlayers = numberOfPlayers;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public int getPing() {
		return ping;
	}

	public void setPing(int ping) {
		this.ping = ping;
	}

	public boolean isPasswordRequired() {
		return passwordRequired;
	}

	public void setPasswordRequired(boolean passwordRequired) {
		this.passwordRequired = passwordRequired;
	}

	public boolean isHardcore() {
		return hardcore;
	}

	public void setHardcore(boolean hardcore) {
		this.hardcore = hardcore;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hashes by address alone, the only field equals compares; with no address it falls back
		// to the identity hash.
		if (ip == null) {
			return super.hashCode();
		} else {
			return ip.hashCode();
		}
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		if (object == null) {
			return false;
		}

		// Exact class match, so an instance of a subclass is never equal to a plain
		// GameServerInfo.
		if (getClass() != object.getClass()) {
			return false;
		}

		GameServerInfo other = (GameServerInfo) object;

		// Name, counts, map, ping and flags are not compared.
		if (!Comparisons
				.equalNullSafe((Object) ip, (Object) other.ip)) {
			return false;
		}

		return true;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public GameServerInfo clone() {
		GameServerInfo clone = null;
		try {
			// Object.clone makes a field-by-field copy; the Strings can be shared because they are
			// immutable, and primitives are copied by value.
			clone = (GameServerInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			// Not reachable while this class implements Cloneable and extends Object directly; if
			// it were, null is returned after logging.
			logger.error(e, e);
			return null;
		}
		// A new HostAddress is built from the original so the clone and the original do not hold
		// the same address object.
		clone.ip = new HostAddress(ip);

		return clone;
	}
}
