package unnamed;

/**
 * Codec of GameInfo: the game id, then the name and the version, each of which may be null.
 */
class GameInfoCodec implements Codec {
	public GameInfo read(BitInputStream in) {
		GameInfo info = new GameInfo();
		// read sets the fields directly and write uses getters; both must keep the order id, name,
		// version.
		info.gameId = in.readInt();
		info.name = StringSerializer.arraySerializer.read(in);
		info.version = StringSerializer.arraySerializer.read(in);
		return info;
	}

	public void write(GameInfo info, BitOutputStream out) {
		out.writeInt(info.getGameId());
		StringSerializer.arraySerializer.write(info.getName(), out);
		StringSerializer.arraySerializer.write(info.getVersion(), out);
	}

	/**
	 * A value of any other type throws ClassCastException.
	 */
	public void write(Object info, BitOutputStream out) {
		write((GameInfo) info, out);
	}
}
