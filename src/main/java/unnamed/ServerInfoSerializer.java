/*
 * Encodes and decodes a PlayerState on a bit stream as a fixed sequence: name, a flag, a nullable
 * profile, a paused flag, an entry list, three more flags, and a 32-bit level. read and write must
 * handle the fields in exactly the same order and widths, since the stream carries no field tags
 * and one mismatch shifts every later field.
 */
package unnamed;

class ServerInfoSerializer implements Codec {
    public PlayerState read(BitInputStream stream) {
        PlayerState playerState = new PlayerState();

        // Reads mirror write step for step; the second value read is the flag written from
        // isReady.
        playerState.setName(StringSerializer.arraySerializer.read(stream));
        playerState.setActive(stream.readBoolean());
        playerState.setState((PlayerProfile) VaporUserInfoSerializer.NULLABLE_PLAYER_PROFILE_SERIALIZER.read(stream));
        playerState.setPaused(stream.readBoolean());
        playerState.setEntries(GameInfo.listSerializer.read(stream));
        playerState.setHidden(stream.readBoolean());
        playerState.setConnected(stream.readBoolean());
        playerState.setDead(stream.readBoolean());
        // The level is read as 32 unsigned bits into an int, matching the 32-bit write.
        playerState.setLevel(stream.readUnsigned(32));

        return playerState;
    }

    public void write(PlayerState playerState, BitOutputStream stream) {
        StringSerializer.arraySerializer.write(playerState.getName(), stream);
        stream.writeBoolean(playerState.isReady());
        VaporUserInfoSerializer.NULLABLE_PLAYER_PROFILE_SERIALIZER.write(playerState.getState(), stream);
        stream.writeBoolean(playerState.isPaused());
        GameInfo.listSerializer.write(playerState.getEntries(), stream);
        stream.writeBoolean(playerState.isHidden());
        stream.writeBoolean(playerState.isConnected());
        stream.writeBoolean(playerState.isDead());
        stream.writeBits(32, playerState.getLevel());
    }

    /**
     * Untyped entry point that casts and delegates; any non-PlayerState argument throws
     * ClassCastException.
     */
    public void write(Object o, BitOutputStream stream) {
        write((PlayerState) o, stream);
    }
}
