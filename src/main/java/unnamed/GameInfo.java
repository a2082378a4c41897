/*
 * Holds a game's id, name and version, exposed through getters only, and provides shared codecs
 * for one value and for lists. toString renders them as <, gameId `id', name `n', version `v'>,
 * with a comma straight after the opening bracket.
 */
package unnamed;

/**
 * Game id, name and version.
 */
public class GameInfo {
	public static final Codec serializer = new GameInfoCodec();
	public static final ListCodec listSerializer = new ListCodec(serializer);
	
	/**
	 * The fields are protected, so only subclasses or code in this package can set them.
	 */
	protected int gameId;
	protected String name;
	protected String version;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("<");
		builder.append(", gameId `").append(gameId).append("'");
		builder.append(", name `").append(name).append("'");
		builder.append(", version `").append(version).append("'");
		builder.append(">");
		return builder.toString();
	}

	/**
	 * @return the gameId
	 */
	public int getGameId() {
		return gameId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

}
