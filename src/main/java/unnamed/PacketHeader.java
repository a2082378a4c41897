package unnamed;

/**
 * A packet header stored in a byte buffer, with CRC checksum support.
 */
public class PacketHeader {
	
	/**
	 * A look-up table that maps indices to checksums calculated from those indices.
	 */
	private static int[] CRC_TABLE = new int[256];
	static {
		// Lookup table for the byte-wise CRC update, one entry per byte value 0 to 255.
		for (int i = 0; i < CRC_TABLE.length; i++) {
			CRC_TABLE[i] = crcEntry(i);
		}
	}
	
	/**
	 * Computes the CRC table entry for a byte value.
	 */
	private static int crcEntry(int crc) {
		// Moves the byte into the top 8 bits, then shifts it through eight steps of the generator
		// 0x4c11db7, most significant bit first.
		crc <<= 24;
		
		for(int i = 0; i < 8; i++) {
			if((crc & (1 << 31)) != 0) {
				crc = (crc << 1) ^ 0x4c11db7;
			}
			else {
				crc <<= 1;
			}
		}
		
		// The mask with ~0 leaves the value unchanged.
		return crc &~0;
	}
	
	/** The buffer containing the header data. */
	public byte[] data;
	
	/** The start offset of this packet. */
	public int offset;
	
	/** The length of this app packet. */
	public int length;
	
	/** Additional data included in the checksum. */
	public byte[] checksumData;
	
	/** The start offset of the additional checksum data. */
	public int checksumOffset;
	
	/** The length of the additional checksum data. */
	public int checksumLength;
	
	int getHeaderByte() {
	    // Header fields are read little-endian at fixed offsets from offset: byte 4, flags at 5, a
	    // long at 6 to 13, an int at 14 to 17 and the stored checksum at 18 to 21.
	    return data[offset+4] & 0xff;
	}
	
	int getFlagA() {
		return data[offset + 5] & 1;
	}

	public int getFlagB() {
		// The getters for the higher flags return the masked bit itself (2 or 4), not 1.
		return data[offset + 5] & 2;
	}
	
	public int getFlagC() {
		return data[offset + 5] & 4;
	}
	
	public long getLong() {
		return    (((long)(data[offset + 6] & 0xff)) 	 ) |
				  (((long) (data[offset + 7] & 0xff))<<8 ) |
				  (((long)(data[offset + 8] & 0xff))<<16) |
				  (((long)(data[offset + 9] & 0xff))<<24) |
				  (((long)(data[offset + 10] & 0xff))<<32) |
				  (((long)(data[offset + 11] & 0xff))<<40) |
				  (((long)(data[offset + 12] & 0xff))<<48) |
				  (((long) (data[offset + 13] & 0xff))<<56);
		
	}
	
	public int getInt() {
		return data[offset+14] & 0xff |
		  (data[offset+15] & 0xff) <<8 |
		  (data[offset+16] & 0xff) << 16 |
		  (data[offset+17] & 0xff) << 24;
	}
	
    int getStoredChecksum() {
      return data[offset + 18] & 0xff |
          (data[offset + 19] & 0xff) << 8 |
          (data[offset + 20] & 0xff) << 16 |
          (data[offset + 21] & 0xff) << 24;
    }
    
    /**
     * Computes a CRC checksum for this packet. It uses the data ({@link #length} bytes starting at
     * {@link #offset}), followed by the checksum data ({@link #checksumLength} bytes starting at
     * {@link #checksumOffset}). The generated checksum value will be stored in the 4 bytes
     * starting at {@link #offset} + 22.
     */
    void computeChecksum() {
    	// Starts at zero with no final inversion; the extra checksum data continues the same
    	// running value.
    	int crc = 0;
        for(int i = 0; i < length; i++) {
            crc = (crc << 8) ^ CRC_TABLE[(crc >>> 24) & 0xff ^ (data[offset + i] & 0xff)];
        }
        
        for(int i = 0; i < checksumLength; i++) {
            crc = (crc << 8) ^ CRC_TABLE[(crc >>> 24) & 0xff ^ (checksumData[checksumOffset + i] & 0xff)];
        }
        
        // Store the computed checksum in the packet
        data[offset + 22] = (byte) crc ;
        data[offset + 23] = (byte) (crc >>> 8);
        data[offset + 24] = (byte) (crc >>> 16);
        data[offset + 25] = (byte) (crc >>> 24);
    }
}
