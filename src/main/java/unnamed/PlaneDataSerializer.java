/*
 * Encodes server listing entries to a bit stream and decodes them back. Read and write use the
 * same field order: a 16-bit game id, the address, the map name, 8-bit capacity and player count,
 * the server name, then the password and hardcore flags.
 */
package unnamed;

/**
 * Reads and writes {@link GameServerInfo} instances from and to bit streams.
 *
 * @see GameServerInfo
 * @see StringSerializer
 */
class PlaneDataSerializer implements Codec<GameServerInfo> {
	public GameServerInfo read(BitInputStream cs) {
		GameServerInfo server = new GameServerInfo();
		server.setGameId(cs.readUnsigned(16));
		server.setIp(HostAddress.ADDRESS_SERIALIZER_WRAPPER.read(cs));
		server.setMapName(StringSerializer.arraySerializer.read(cs));
		server.setCapacity(cs.readUnsigned(8));
		server.setNumberOfPlayers(cs.readUnsigned(8));
		// Ping is not part of the stream, so each decoded entry starts with Integer.MAX_VALUE.
		server.setPing(Integer.MAX_VALUE);
		server.setServerName(StringSerializer.arraySerializer.read(cs));
		server.setPasswordRequired(cs.readBoolean());
		server.setHardcore(cs.readBoolean());
		return server;
	}

	public void write(GameServerInfo server, BitOutputStream ap) {
		ap.writeBits(16, server.getGameId());
		HostAddress.ADDRESS_SERIALIZER_WRAPPER.write(server.getIp(), ap);
		StringSerializer.arraySerializer.write(server.getMapName(), ap);
		// These fields are read back as unsigned 8-bit values, so they round-trip only in the
		// range 0 to 255.
		ap.writeBits(8, server.getCapacity());
		ap.writeBits(8, server.getNumberOfPlayers());
		StringSerializer.arraySerializer.write(server.getServerName(), ap);
		ap.writeBoolean(server.isPasswordRequired());
		ap.writeBoolean(server.isHardcore());
	}
}
