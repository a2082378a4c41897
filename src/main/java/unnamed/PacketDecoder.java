/*
 * Reads one packet's header bits through a shared BitReader, stores the chosen mode, the flags and
 * the sample range in fields, and prepares one zeroed residue buffer per channel. It then passes
 * itself to a NodeVisitor picked through the codec's tables, and that visitor reads these fields.
 * The reader is allocated in the constructor and released in endPacket only when the mapping's
 * mode is nonzero.
 */
package unnamed;

/**
 * Decodes the contents of an ogg packet.
 */
public class PacketDecoder
{
	float[][] residueBuffers = new float[0][];
	BitReader bits = new BitReader();
	int flagA;
	int floorType;
	int flagB;
	int vectorSize;
	int submapIndex;
	int blockSizeIndex;
	long sampleOffset;
	long sampleEnd;
	SoundMixer mapping;
	
	// scratch fields
	int scratchA, scratchB, scratchC, scratchD;

	public PacketDecoder( SoundMixer mapping )
	{
		this.mapping = mapping;
		if (mapping.mode != 0) 
		{
			bits.allocate();
		}
	}

	public void setMapping( SoundMixer mapping )
	{
		this.mapping = mapping;
	}
	
	public int endPacket()
	{
		if( mapping != null && mapping.mode != 0)
		{
			bits.release();
		}
		return 0;
	}
	
	public int decodePacket( BufferInfo pkt )
	{
		CodecInfo codec = mapping.header;
		
		// Packet Type
		bits.setBuffer( pkt.data, pkt.offset, pkt.length);
		
		// The first bit must be 0; any other value rejects the packet with -1 before any field
		// changes.
		if (bits.readBits( 1 ) != 0)
		{
			return -1;
		}
		
		// Mode
		int mode = bits.readBits( mapping.tableIndex );
		// The bit width of the mode number comes from mapping.tableIndex, and a result of -1 is
		// treated as a read failure.
		if( -1 == mode )
		{
			return -1;
		}
		
		this.submapIndex = mode;
		this.floorType = codec.mappings[submapIndex].minX;
		
		if( 0 != floorType)
		{
			flagA = bits.readBits( 1 );
			flagB = bits.readBits( 1 );
			
			if( -1 == flagB )
			{
				return -1;
			}
		}
		else
		{
			flagB = flagA = 0;
		}
		
		this.sampleOffset = pkt.startTime;
		// The stored end is the packet's endTime minus 3 samples; for example, an endTime of 1000
		// gives 997.
		this.sampleEnd = pkt.endTime - ((long) 3);
		
		this.blockSizeIndex = pkt.count;
		this.vectorSize = codec.blockSizes[this.floorType];
		
		//  Allocate or zero the buffers
		if( this.residueBuffers.length < codec.channels )
		{
			// The outer array grows only when there are more channels than before, and a larger
			// array is kept as it is. When it does grow, every slot starts as null and is filled
			// by the loop below.
			this.residueBuffers = new float[codec.channels][];
		}
		for( int i = 0; i < codec.channels; i++ )
		{
			// A buffer is reused when it holds at least vectorSize floats, and only its first
			// vectorSize entries are cleared. For example, with vectorSize 256 and an existing
			// 512-entry buffer, entries 0 to 255 become zero and the rest are left untouched.
			if (null != this.residueBuffers[i] && this.residueBuffers[i].length >= this.vectorSize)
			{
				for( int j = 0; j < this.vectorSize; j++ )
				{
					this.residueBuffers[i][j] = 0.0f;
				}
			}
			else
			{
				this.residueBuffers[i] = new float[this.vectorSize];
			}
		}
		
		// Hand the packet to the visitor selected for this submap.
		int index = codec.visitorIndexes[codec.mappings[this.submapIndex].maxY];
		// The submap's maxY selects an entry in visitorIndexes, which in turn selects the shared
		// default visitor. The visitor's result is returned to the caller unchanged.
		return (NodeVisitor.defaults[index].visitIndex(this, this.mapping.outputs[this.submapIndex]));
	}
}
