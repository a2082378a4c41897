/*
 * Converts a game server add response to and from a bit stream as name, enabled flag, hidden flag
 * and UUID, in that order.
 */
package unnamed;

class GameServerAddResponseSerializer implements Codec {

	@Override
	public GameServerAddResponse read(BitInputStream in) {
		GameServerAddResponse result = new GameServerAddResponse();

		// Fields must be read in exactly the order write emits them; changing the order on one
		// side misaligns every later field.
		result.setName(StringSerializer.arraySerializer.read(in));
		result.setEnabled(in.readBoolean());
		result.setHidden(in.readBoolean());
		result.setUuid(UuidSerializer.WRAPPER.read(in));

		return result;
	}


	public void write(GameServerAddResponse value, BitOutputStream out) {
		StringSerializer.arraySerializer.write(value.getName(), out);
		out.writeBoolean(value.isEnabled());
		out.writeBoolean(value.isHidden());
		UuidSerializer.WRAPPER.write(value.getUuid(), out);
	}


	/**
	 * Throws ClassCastException for anything but a GameServerAddResponse.
	 */
	@Override
	public void write(Object value, BitOutputStream out) {
		write((GameServerAddResponse) value, out);
	}
}
