/*
 * Serializes an Identifier as nothing but its id, and hands both directions to the shared
 * UuidSerializer.
 */
package unnamed;

class IdentifierCodec implements Codec
{
	public Identifier read(BitInputStream in)
	{
		Identifier message = new Identifier();
		message.setId( UuidSerializer.INSTANCE.read( in ) );
		return message;
	}

	public void write(Identifier message, BitOutputStream out)
	{
		UuidSerializer.INSTANCE.write( message.getId(), out );
	}

	
	/**
	 * Untyped entry point; anything other than an Identifier fails the cast.
	 */
	public void write(Object x, BitOutputStream y)
	{
		write((Identifier) x, y);
	}
}
