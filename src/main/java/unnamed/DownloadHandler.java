/*
 * Downloads a file in 512-byte chunks from one host. startDownload must run first; it sizes the
 * buffer and marks every chunk missing. update sends initiate requests about once a second until
 * accepted, and on each 333 ms timer sends a batch of lost chunk ids with a measured rate. handle
 * drops packets whose host or transfer id doesn't match, stores chunk data, and re-queues all
 * missing chunks on SEND_COMPLETE. Once nothing is missing, the CRC is checked and the file is
 * written.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/** Manages download process.  Handles requesting chunks which are dropped and reassembling.
*/
public class DownloadHandler extends AbstractDispatchHandler
{
	private static final Logger LOG = Logger.getLogger( DownloadHandler.class );
	
	/**
	 * Bit width of chunk ids in both request and data messages; 131072 chunks of 512 bytes equals
	 * 67108864, the size limit in startDownload.
	 */
	public static final int MAX_CHUNK_REQUEST_BYTES = MathUtils.ceilLog2( 131072 );
	
	// buffer for moving chunks of data
	private byte[] chunkBuffer = new byte[ 512 ];
	
	/**
	 * reset() leaves this alone, so each startDownload gets a new 8-bit id.
	 */
	private int transferSequence;
	
	private HostAddress host;
	
	/**
	 * Until true, update keeps sending initiate requests.
	 */
	private boolean initiateAccepted;
	
	private boolean complete;
	
	private FileEntry request;
	
	private File targetFile;
	
	private int transferId;
	
	// data for the file being downloaded
	private byte[] fileData;
	
	private long expectedCrc;
	
	// list of chunk ids which are missing
	private List missingChunks;
	
	// chunk ids which definitely need to be requested again
	private Set lostChunksToRequest;
	
	// data usage tracking
	
	private int highestChunkSeen;
	
	/**
	 * Counts stored payload bytes only; the last chunk adds just its remainder.
	 */
	private int bytesReceived;
	
	/**
	 * rateMeter is fed only after more than 5 chunk packets have arrived.
	 */
	private int packetCount;
	
	/**
	 * Estimated wire bytes: 542 per chunk packet.
	 */
	private int bytesSinceCheck;
	
	/**
	 * Until its 30 samples are full, requests advertise Float.MAX_VALUE as the rate.
	 */
	private RollingAverage rateMeter;
	
	private final Delay requestTimer = new Delay( TimeUnits.framesFromMillis( 333f ) );
	
	private static final DownloadMessageType[] MESSAGE_TYPES = DownloadMessageType.values();
	
	/**
	 * Bits for an enum ordinal; with five types, for example, this would be 3 bits.
	 */
	private static final int MESSAGE_TYPE_FIELD = MathUtils.ceilLog2( DownloadMessageType.values().length );
	
	private int tickCounter = 0;
	
	private static final float tickInterval = TimeUnits.framesFromSeconds( 1f ).getValue();
	
	public void reset()
	{
		this.initiateAccepted = false;
		this.complete = false;
		this.request = null;
		this.targetFile = null;
		// A value of -1 can never equal an 8-bit unsigned id, so every packet is ignored until
		// startDownload sets a new id.
		this.transferId = -1;
		this.fileData = null;
		this.expectedCrc = -1L;
		this.missingChunks = null;
		this.lostChunksToRequest = null;
		this.highestChunkSeen = -1;
		this.bytesReceived = 0;
		this.packetCount = 0;
		this.bytesSinceCheck = 0;
		this.rateMeter = new RollingAverage( 30 );
	}
	
	
	public void startDownload( final FileEntry pRequest, final HostAddress pHost, final File pTargetFilename )
	{
		logInfo( "begin download of " + pRequest + " from " + pHost + " to " + pTargetFilename );
		reset();
		this.request = pRequest;
		this.targetFile = pTargetFilename;
		// TODO disallow 0 size files?
		final int downloadSize = request.getSize();
		if ( downloadSize < 0 || downloadSize > 67108864 )
			throw new RuntimeException( "Invalid size: " + downloadSize );
		this.fileData = new byte[ downloadSize ];
		this.expectedCrc = request.getCrc();
		this.missingChunks = listChunkIndices( downloadSize );
		this.lostChunksToRequest = new LinkedHashSet();
		this.host = pHost;
		// Keeps the low 8 bits; the 257th download reuses id 0.
		this.transferId = this.transferSequence++ & 255;
	}
	
	
	/**
	 * Every message starts with the type ordinal in MESSAGE_TYPE_FIELD bits, which readMessageType
	 * reads back.
	 */
	protected static PacketBuffer createMessage( final DownloadMessageType pMessageType )
	{
		final PacketBuffer dos = new PacketBuffer();
		dos.writeBits( MESSAGE_TYPE_FIELD, pMessageType.ordinal() );
		return dos;
	}
	
	
	protected static DownloadMessageType readMessageType( final BitInputStream pIn )
	{
		return MESSAGE_TYPES[ pIn.readUnsigned( MESSAGE_TYPE_FIELD ) ];
	}
	
	
	public boolean isComplete()
	{
		return complete;
	}
	
	
	public int getBytesReceived()
	{
		return this.bytesReceived;
	}
	
	
	/**
	 * Ascending ids, one per started 512-byte block: 1000 gives [0, 1], and 0 gives an empty list.
	 */
	public static List listChunkIndices( final int pSize )
	{
		final List result = new ArrayList( pSize / 512 );
		for ( int i = 0; i < pSize; i += 512 )
			result.add( (i/512) );
		return result;
	}
	
	
	/**
	 * Rotates through the lost set: up to 100 ids are taken from the front and re-added at the
	 * end, so repeated requests cycle through all of them until storeChunk removes each one. The
	 * message is sent even when the count is zero.
	 */
	public void requestLostChunks() throws IOException
	{
		final int numLost = Math.min( lostChunksToRequest.size(), 100 );
		final PacketBuffer request = createMessage( DownloadMessageType.REQUEST_LOST_CHUNKS );
		
		if ( !rateMeter.isFull() )
			request.writeFloat( Float.MAX_VALUE );
		else
			request.writeFloat( (float) rateMeter.getAverage() );
		
		// 10 bits hold up to 1023, above the cap of 100.
		request.writeBits( 10, numLost );
		for ( int i = 0; i < numLost; ++i )
		{
			// pull an id from the list
			final Iterator it = lostChunksToRequest.iterator();
			final Integer chunkId = (Integer) it.next();
			it.remove();
			// add it to the request
			request.writeBits( MAX_CHUNK_REQUEST_BYTES, chunkId );
			// return it to the end of the list
			lostChunksToRequest.add( chunkId );
		}
		send( host, DeliveryMode.NON_GUARANTEED, request );
	}
	
	
	public void update()
	{
		if ( targetFile == null )
			return;
		
		// Once past 5 packets, a sample is added on every call, including zero samples.
		if ( packetCount > 5 )
		{
			rateMeter.add( bytesSinceCheck );
			bytesSinceCheck = 0;
		}
		
		try
		{
			// Short-circuit means tickCounter only advances while unaccepted. The else branch runs
			// on every call that didn't send an initiate request, including calls before
			// acceptance.
			if ( initiateAccepted == false && ++tickCounter > tickInterval )
			{
				sendInitiateRequest();
				tickCounter = 0;
			}
			else
			{
				requestTimer.tick();
				if ( requestTimer.isExpired() )
				{
					requestTimer.reset();
					requestLostChunks();
				}
			}
		}
		catch ( IOException exc )
		{
			LOG.error( exc, exc );
		}
	}
	
	
	private void sendInitiateRequest() throws IOException
	{
		final PacketBuffer request = createMessage( DownloadMessageType.REQUEST_INITIATE_DOWNLOAD );
		request.writeBits( 8, this.transferId );
		request.writeString( this.request.getPath() );
		
		logInfo( "Requesting initiate download from " + host );
		send( host, DeliveryMode.GUARANTEED_ORDER, request );
	}
	
	
	/**
	 * Every message carries a type and then an 8-bit transfer id. The outbound request types are
	 * unexpected here, and the exception they throw is caught and logged like any other.
	 */
	@Override
	public void handle( final HostAddress pAddress, final Packet pData )
	{
		try
		{
			final DownloadMessageType type = readMessageType( pData );
			final int senderTransferId = pData.readUnsigned( 8 );
			
			if ( pAddress.equals( host ) == false || transferId != senderTransferId )
			{
				logInfo( "IP "
						+ pAddress
						+ " sent data for file "
						+ senderTransferId
						+ " (expecting: "
						+ host
						+ " -> "
						+ transferId
						+ ")"
						);
				return;
			}
			
			switch ( type )
			{
				case ACCEPT_INITIATE_DOWNLOAD:
					logInfo( "Got accept initiate download from " + pAddress );
					initiateAccepted = true;
					break;
				
				case PROVIDE_CHUNK_DATA:
					packetCount += 1;
					bytesSinceCheck += 10 + 512 + 20;
					
					final int chunkId = pData.readUnsigned( MAX_CHUNK_REQUEST_BYTES );
					// Always reads a full 512 bytes; storeChunk trims the final chunk.
					pData.read( chunkBuffer );
					storeChunk( chunkId, chunkBuffer );
					break;
				
				case SEND_COMPLETE:
					logInfo( "completion check; " + missingChunks.size() + " missing chunks" );
					// The LinkedHashSet drops ids that are already queued.
					lostChunksToRequest.addAll( missingChunks );
					break;
				
				case REQUEST_INITIATE_DOWNLOAD:
				case REQUEST_LOST_CHUNKS:
				default:
					throw new RuntimeException();
			}
		}
		catch ( Exception exc )
		{
			LOG.error( exc, exc );
		}
	}
	
	
	private void logInfo( final String pMessage )
	{
		LOG.info( "DownloadManager: " + pMessage );
	}
	
	
	/**
	 * Duplicate or unknown ids return early. Example: with [0,1,2,3] missing and chunk 2 arriving
	 * first, 0 and 1 become lost. For a 1000-byte file, chunk 1 copies 488 bytes. Because the
	 * parameter is an Integer, remove() removes by value, not by index.
	 */
	private void storeChunk( final Integer pChunkId, final byte[] pData )
	{
		if ( missingChunks.contains( pChunkId ) == false )
			return;
		
		if ( pChunkId > highestChunkSeen )
		{
			highestChunkSeen = pChunkId;
			// any chunks before this can be marked as lost
			for ( int i = 0; i < missingChunks.size(); ++i )
			{
				final int missingChunk = (Integer) missingChunks.get( i );
				if ( missingChunk >= highestChunkSeen )
					break;
				else
					lostChunksToRequest.add( missingChunk );
			}
		}
		
		final int location = pChunkId * 512;
		final int amount = Math.min( 512, fileData.length - location );
		System.arraycopy( pData, 0, fileData, location, amount );
		bytesReceived += amount;
		missingChunks.remove( pChunkId );
		lostChunksToRequest.remove( pChunkId );
		finishIfComplete();
	}
	
	
	private void finishIfComplete()
	{
		if ( missingChunks.size() > 0 )
			return;
		
		final long checksum = StreamUtil.crcOfBytes( fileData );
		if ( checksum == expectedCrc )
		{
			try
			{
				if (false) throw new IOException(); // the calls below throw it undeclared
				targetFile.getParentFile().mkdirs();
				StreamUtil.writeBytes( fileData, targetFile );
				complete = true;
			}
			catch ( IOException ie )
			{
				LOG.error( ie, ie );
			}
		}
		else
			LOG.info( "CRC mismatch!" );
	}
	
	
}
