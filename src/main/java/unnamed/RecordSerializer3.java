package unnamed;

/**
 * Field order in read and write must match: name, enabled, hidden, uuid.
 */
class RecordSerializer3 implements Codec {

	@Override
	public PlayerProfile2 read(BitInputStream in) {
		PlayerProfile2 result = new PlayerProfile2();

		result.setName(StringSerializer.arraySerializer.read(in));
		result.setEnabled(in.readBoolean());
		result.setHidden(in.readBoolean());
		result.setUuid(UuidSerializer2.WRAPPER.read(in));

		return result;
	}


	public void write(PlayerProfile2 value, BitOutputStream out) {
		StringSerializer.arraySerializer.write(value.getName(), out);
		out.writeBoolean(value.isEnabled());
		out.writeBoolean(value.isHidden());
		UuidSerializer2.WRAPPER.write(value.getUuid(), out);
	}


	/**
	 * Throws ClassCastException for anything but a PlayerProfile2.
	 */
	@Override
	public void write(Object value, BitOutputStream out) {
		write((PlayerProfile2) value, out);
	}
}
