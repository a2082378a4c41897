/*
 * Serializes OperationResult: a success flag and a message, then the storage list only on success.
 * Every entry shares one UUID and one int key: writing takes them from the first entry, and
 * reading stamps them onto each rebuilt entry together with its own integer key and 4 data bytes.
 * @SneakyThrows lets stream exceptions propagate undeclared.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.SneakyThrows;

class IdentityConverter implements Codec
{
	// UUID, int, int array, then 4 data bytes per slot

	@Override
	@SneakyThrows
	public OperationResult read( BitInputStream b)
	{
		OperationResult rs = new OperationResult();
		rs.setSuccessful( b.readBoolean() );
		rs.setMessage( StringSerializer.arraySerializer.read( b ) );
		if ( rs.isSuccessful() )
		{
			UUID uuid = UuidSerializer.WRAPPER.read( b );
			int type = b.readInt();
			int[] keys = IntArrayCodec.INSTANCE.read( b );
			List<VaporGameStorage> slist = new ArrayList<VaporGameStorage>();
			for ( int i = 0; i < keys.length; ++i )
			{
				VaporGameStorage s = new VaporGameStorage();
				final byte[] value = new byte[4];
				// Reads exactly 4 bytes per key, matching the block writePacket appends after the
				// key array.
				b.read( value );
				s.setStorageData( value );
				s.setIntegerKey( keys[ i ] );
				s.setIntKey( type );
				s.setUuidKey( uuid );
				slist.add( s );
			}
			rs.setStorage( slist );
		}
		return rs;
	}

	@SneakyThrows
	public void writePacket( final OperationResult pValue, final BitOutputStream pOutput )
	{
		pOutput.writeBoolean( pValue.isSuccessful() );
		StringSerializer.arraySerializer.write( pValue.getMessage(), pOutput );
		if ( pValue.isSuccessful() )
		{
			UUID meta = null;
			int type = 0;
			// With empty storage, meta stays null and type 0, and the keys and data are
			// zero-length.
			if ( pValue.getStorage().size() > 0 )
			{
				meta = pValue.getStorage().get( 0 ).getUuidKey();
				type = pValue.getStorage().get( 0 ).getIntKey();
			}
			UuidSerializer.WRAPPER.write( meta, pOutput );
			pOutput.writeInt( type );
			final int[] keys = new int[ pValue.getStorage().size() ];
			final byte[] data = new byte[ pValue.getStorage().size() * 4 ];
			for ( int i = 0; i < pValue.getStorage().size(); ++i )
			{
				final VaporGameStorage store = pValue.getStorage().get( i );
				keys[ i ] = store.getIntegerKey();
				// Copies exactly the first 4 bytes of each entry's data.
				System.arraycopy( store.getStorageData(), 0, data, i*4, 4 );
			}
			IntArrayCodec.INSTANCE.write( keys, pOutput );
			pOutput.write( data );
		}
	}

	@Override
	public void write( final Object pItem, final BitOutputStream pBuffer )
	{
		// Casts its argument, so it expects an OperationResult.
		writePacket( (OperationResult)pItem, pBuffer );
	}
}
