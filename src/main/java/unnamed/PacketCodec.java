/*
 * Serializes a ResourceEntry to a bit stream as its name string, its description string, an 8-bit
 * byte count and then the raw bytes; read expects the same order. Any failure is rethrown
 * unchecked.
 */
package unnamed;

class PacketCodec implements Codec
{
	@Override
	public ResourceEntry read( BitInputStream cs )
	{
		try
		{
			ResourceEntry data = new ResourceEntry();
			data.setName( cs.readString() );
			data.setDescription( cs.readString() );
			// The count is 8 bits unsigned, so read can size only 0 to 255 bytes; entries
			// round-trip only when their data fits that range.
			byte[] fileData = new byte[cs.readUnsigned( 8 )];
			cs.read( fileData );
			data.setData( fileData );
			return data;
		}
		catch( final Throwable __x )
		{
			throw sneakyThrow( __x );
		}
	}

	public void write( ResourceEntry data, BitOutputStream ap )
	{
		try
		{
			ap.writeString( data.getName() );
			ap.writeString( data.getDescription() );
			ap.writeBits( 8, data.getData().length );
			ap.write( data.getData() );
		}
		catch( final Throwable __x )
		{
			throw sneakyThrow( __x );
		}
	}

	public void write( Object data, BitOutputStream ap )
	{
		write( (ResourceEntry)data, ap );
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T
	{
		throw (T)thrown;
	}
}
