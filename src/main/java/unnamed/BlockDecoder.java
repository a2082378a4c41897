package unnamed;

/** Buffers the segments of Ogg pages and splits them into packets. */
public class BlockDecoder
{
  /**
   * 27 fixed Ogg header bytes plus up to 255 lacing values.
   */
  byte[] headerBuffer = new byte[282];

  public int endOfStream;
  int streamSerial;
  int prevPageSeq;

  long packetCount; // current packet number

  /** packet buffer, may be grown as needed */
  byte[] window;
  int windowCapacity;
  int windowPos;
  private int unpackedBytes;

  /** One entry per segment: lacing value plus flags, and its granule position */
  int[] entryFlags;
  long[] entryPositions;
  int entryCapacity;
  int entryCount;
  /**
   * Entries before entryLimit make up complete packets; entries from entryLimit to entryCount
   * belong to an unfinished one.
   */
  int entryLimit;
  int entryIndex;

  public BlockDecoder() {
    allocate();
  }

  void allocate() {
    windowCapacity = 1024 * 16;
    window = new byte[windowCapacity];
    entryCapacity = 1024;
    entryFlags = new int[entryCapacity];
    entryPositions = new long[entryCapacity];
  }

  public void reset (int serial) {
    if (window != null) {
      for (int ix = 0, len = window.length; ix < len; ix++)
        window [ix] = 0;
      for (int ix = 0, len = entryFlags.length; ix < len; ix++)
        entryFlags [ix] = 0;
      for (int ix = 0, len = entryPositions.length; ix < len; ix++)
        entryPositions [ix] = 0L;
    } else {
      allocate();
    }
    streamSerial = serial;
    windowPos = 0; unpackedBytes = 0;
    entryCount = 0; entryLimit = 0; entryIndex = 0;
    endOfStream = 0; prevPageSeq = -1; packetCount = 0;
  }

  public void release() {
    window = null; entryFlags = null; entryPositions = null;
  }

  void ensureWindow (int neededSpace) {
  	// Grows by needed+1024 once the request would reach capacity. For example, 16384 with pos
  	// 16000 and need 500 becomes 17908.
  	if (windowCapacity <= windowPos + neededSpace) {
  		windowCapacity += neededSpace + 1024;
  		byte[] temp = new byte[windowCapacity];
  		System.arraycopy(window, 0, temp, 0, window.length);
  		window = temp;
  	}
  }

  void ensureEntries (int neededSpace) {
  	if (entryCapacity <= entryCount + neededSpace) {
  		entryCapacity += neededSpace + 32;
  		int[] temp = new int [entryCapacity];
  		System.arraycopy(entryFlags, 0, temp, 0, entryFlags.length);
  		entryFlags = temp;
  		long[] temp2 = new long [entryCapacity];
  		System.arraycopy(entryPositions, 0, temp2, 0, entryPositions.length);
  		entryPositions = temp2;
  	}
  }

  /** Find the next packet, which may be empty. 0 for none, -1 for a gap. */
  public int nextPacket (BufferInfo ref) {
    // last packet? stop
    if (entryLimit <= entryIndex)
      return 0;

    // gap in stream
    if ((entryFlags [entryIndex] & (1024)) != 0) {
      entryIndex++;
      packetCount++; // discontinuity
      return -1;
    }

    int ix = entryIndex;
    int segLength = entryFlags [ix] & 0xFF;
    int length = 0;

    ref.data = window;
    ref.offset = unpackedBytes;
    // count and limit receive the raw flag bits (512 end, 256 start), not 0 or 1.
    ref.count = entryFlags [ix] & (1024/2);
    ref.limit = entryFlags [ix] & (1024/4); // BOS
    // sum segments of packet
    length += segLength;
    // Lacing 255 means the packet continues into the next segment, so 255,255,10 makes 520 bytes.
    while (segLength == 255) {
    	segLength = entryFlags [++ix];
      if ((segLength & (1024/2)) != 0)
        ref.count = (1024/2); // finished
      segLength &= 0xFF;
      length += segLength;
    }

    ref.endTime = packetCount;
    // The granule comes from the packet's last segment; it is -1 unless that segment ended a
    // packet on its page.
    ref.startTime = entryPositions [ix]; // granule
    ref.length = length;

    unpackedBytes += length;
    entryIndex = ix + 1; // step to next packet
    packetCount++;
    return 1;
  }

  /** Adds the segments of a page to the packet queue. Returns -1 if the page
   * belongs to another stream or has an unsupported version, 0 otherwise. */
  public int readPage (PacketHeader page) {
  	int segments, pos = 0, segSize = 0;
  	byte[] hData = page.data;
  	int hOfs = page.offset;
  	byte[] segData = page.checksumData;
  	int segOfs = page.checksumOffset;
  	int segLength = page.checksumLength;
  	int version = page.getHeaderByte();
  	int cont = page.getFlagA();
  	int bos = page.getFlagB();
  	int finished = page.getFlagC();
  	long granule = page.getLong();
  	int serial = page.getInt();
  	int seq = page.getStoredChecksum();
  	// Byte 26 of an Ogg page header is the segment count, and the lacing values start at byte 27.
  	segments = hData [hOfs+26] & 0xFF;

  	// discard data of packets already returned
  	int i;
  	int packetOfs = entryIndex;
  	int windowOfs = unpackedBytes;
    // Compacts bytes and entries already handed out before anything else, even for pages that are
    // then rejected.
    if (windowOfs != 0) {
      windowPos -= windowOfs;
      if (windowPos != 0)
      	System.arraycopy(window, windowOfs, window, 0, windowPos);
      unpackedBytes = 0;
    }

    if (packetOfs != 0) {
    	if (entryCount-packetOfs != 0) {
    		System.arraycopy(entryFlags, packetOfs, entryFlags, 0, entryCount-packetOfs);
    		System.arraycopy(entryPositions, packetOfs, entryPositions, 0, entryCount-packetOfs);
    	}

      entryCount -= packetOfs;
      entryLimit -= packetOfs;
      entryIndex = 0;
    }

    // page of another stream
    if (serial != streamSerial) {
    	return -1;
    }

    // broken page?
    if (version > 0) {
    	return -1;
    }

    // allocate for segments
    ensureEntries(segments+1);

    // a page was lost
    if (seq != prevPageSeq) {
    	// drop unfinished packet
      for (i = entryLimit; i < entryCount; i++)
        windowPos -= entryFlags [i] & 0xFF;
      entryCount = entryLimit;

      if (prevPageSeq != -1) {
      	entryFlags [entryCount++] = 1024; // mark the gap
        entryLimit++;
      }

      // On a continued page after a loss, segments up to and including the first one under 255
      // belong to a packet whose start is gone.
      if (cont != 0) {
        bos = 0;

        // step over the rest of the lost packet
        for (; pos < segments; pos++) {
          segSize = hData [hOfs+27+pos] & 0xFF;
          segOfs += segSize;
          segLength -= segSize;
          if (segSize < 255) {
            pos++; // skip
            break;
          }
        }
      }
    }

    // store the actual data
    if (segLength != 0) {
      ensureWindow(segLength);
      System.arraycopy(segData, segOfs, window, windowPos, segLength);
      windowPos += segLength;
    }

    int currentEnd = -1;
    for (i = pos; i < segments; i++) {
    	segSize = hData [hOfs+27+i] & 0xFF;
      entryFlags [entryCount] = segSize;
      entryPositions [entryCount] = -1;

      if (bos != 0) {
        entryFlags [entryCount] |= (1024/4);
        bos = 0; // only the first
      }

      // currentEnd tracks the last segment that ends a packet; it receives the page granule.
      if (segSize < 255)
        currentEnd = entryCount;
      entryCount++;

      // complete packet
      if (segSize < 255)
        entryLimit = entryCount;
    }

    // apply granulepos to last packet connected
    if (currentEnd != -1) {
      entryPositions [currentEnd] = granule;
    }

    // detect end of currents stream
    if (finished != 0) {
      endOfStream = 1;
      if (entryCount > 0)
        entryFlags [entryCount - 1] |= (1024/2);
    }

    prevPageSeq = seq + 1;
    return 0;
  }
}
