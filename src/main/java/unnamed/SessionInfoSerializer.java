/*
 * Encodes a SessionInfo as a bit stream: the game id, the game key UUID, the player profile and
 * then the enabled flag.
 */
package unnamed;

class SessionInfoSerializer implements Codec<SessionInfo> {

	@Override
	public SessionInfo read(BitInputStream bitInputStream) {
		// read must consume the fields in exactly the order write emits them, otherwise every
		// later field is decoded from the wrong bits.
		SessionInfo rv = new SessionInfo();
		rv.setGameId(bitInputStream.readInt());
		rv.setGameKey(UuidSerializer.INSTANCE.read(bitInputStream));
		rv.setUserInfo(VaporUserInfoSerializer.PLAYER_PROFILE_SERIALIZER.read(bitInputStream));
		rv.setEnabled(bitInputStream.readBoolean());
		return rv;
	}

	@Override
	public void write(SessionInfo sessionInfo, BitOutputStream bitOutputStream) {
		bitOutputStream.writeInt(sessionInfo.getGameId());
		UuidSerializer.INSTANCE.write(sessionInfo.getGameKey(), bitOutputStream);
		VaporUserInfoSerializer.PLAYER_PROFILE_SERIALIZER.write(sessionInfo.getUserInfo(), bitOutputStream);
		bitOutputStream.writeBoolean(sessionInfo.isEnabled());
	}

}
