package unnamed;

/**
 * Serialises a SquelchUserMessage as its UUID alone.
 */
class SquelchUserMessageCodec implements Codec
{
	public SquelchUserMessage read(BitInputStream in)
	{
		SquelchUserMessage message = new SquelchUserMessage();
		message.setUuid( UuidSerializer.INSTANCE.read( in ) );
		return message;
	}

	public void write(SquelchUserMessage message, BitOutputStream out)
	{
		// The UUID is the only field on the wire, so read and write stay in step.
		UuidSerializer.INSTANCE.write( message.getUuid(), out );
	}

	
	/**
	 * Untyped Codec entry point; it casts to SquelchUserMessage.
	 */
	public void write(Object x, BitOutputStream y)
	{
		// Any other type throws ClassCastException.
		write((SquelchUserMessage) x, y);
	}
}
