/*
 * Encodes a status packet as its message string followed by its session UUID. read must take the
 * fields in the same order that write emits them.
 */
package unnamed;

class SnapshotSerializer implements Codec<StatusPacket>
{
	@Override
	public StatusPacket read(BitInputStream s)
	{
		StatusPacket statusPacket = new StatusPacket();
		statusPacket.setMessage(s.readString());
		statusPacket.setSessionId(UuidSerializer.INSTANCE
				.read(s));
		
		return statusPacket;
	}

	@Override
	public void write(StatusPacket m, BitOutputStream out)
	{
		out.writeString(m.getMessage());
		UuidSerializer.INSTANCE.write(
				m.getSessionId(), out);
	}
}
