package unnamed;

/**
 * Serialises a UuidHolder2 as its UUID alone.
 */
class UuidHolderCodec implements Codec
{
	public UuidHolder2 read(BitInputStream in)
	{
		UuidHolder2 message = new UuidHolder2();
		message.setUuid( UuidSerializer2.INSTANCE.read( in ) );
		return message;
	}

	public void write(UuidHolder2 message, BitOutputStream out)
	{
		UuidSerializer2.INSTANCE.write( message.getUuid(), out );
	}

	
	/**
	 * Untyped Codec entry point; it casts to UuidHolder2.
	 */
	public void write(Object x, BitOutputStream y)
	{
		write((UuidHolder2) x, y);
	}
}
