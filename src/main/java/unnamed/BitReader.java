/*
 * Reads bit fields from a byte array, lowest bit of each byte first, with later bytes supplying a
 * field's higher bits. setBuffer or allocate must come first. After that, readBits, peekBits,
 * readBit, skipBits and readBytes all share the position held in offset, bitOffset and bytePos.
 * Reads past limit return -1 instead of throwing, and only peekBits leaves the position unchanged.
 */
package unnamed;

public class BitReader
{
  // masks[n] has the lowest n bits set
  private static final int[] masks;
  int offset = 0;
  byte[] buffer = null;
  /**
   * Bits already used from the current byte; it is 0 to 7 after every read or skip.
   */
  int bitOffset = 0;
  /**
   * Bytes consumed since setBuffer. The limit checks compare this, not offset, so limit counts
   * bytes from the starting offset.
   */
  int bytePos = 0;
  int limit = 0;

  public void allocate() {
    this.buffer = new byte[256];
    this.offset = 0;
    this.buffer[this.offset] = 0;
    this.limit = 256;
  }

  /**
   * Each byte goes through readBits(8), so the bytes need not start on a byte boundary. A past-end
   * -1 is stored as (byte)-1.
   */
  public void readBytes(byte[] dest, int length)
  {
    int k = 0;
    while (length-- != 0)
      dest[(k++)] = (byte)readBits(8);
  }

  public void release() {
    this.buffer = null;
  }

  public void setBuffer(byte[] buffer, int offset, int limit) {
    this.offset = offset;
    this.buffer = buffer;
    this.bytePos = 0;
    this.bitOffset = 0;
    this.limit = limit;
  }

  public int peekBits(int numBits) {
    int mask = masks[numBits];

    int bitOffset = this.bitOffset + numBits;

    // Refuses only if both tests hold. Example with limit 10, bytePos 9 and bitOffset 0: 8 bits
    // need byte 9 and are read, but 9 bits need byte 10 and give -1.
    if ((this.bytePos + 4 >= this.limit) && 
      (this.bytePos + (bitOffset - 1) / 8 >= this.limit)) {
      return -1;
    }
    // Shifting the current byte right drops the bits already used, and each later byte is shifted
    // left past the bits gathered so far. With bitOffset 3 and numBits 10, byte0>>>3 gives 5 bits,
    // byte1<<5 gives the rest, and mask 1023 keeps 10 bits.
    int v = this.buffer[this.offset] & 0xFF;
    v >>>= (this.bitOffset + 0);

    if (bitOffset > 8) {
      v |= (this.buffer[(this.offset + 1)] & 0xFF) << 8 - this.bitOffset;
      if (bitOffset > 16) {
        v |= (this.buffer[(this.offset + 2)] & 0xFF) << 16 - this.bitOffset;
        if (bitOffset > 24) {
          v |= (this.buffer[(this.offset + 3)] & 0xFF) << 24 - this.bitOffset;
          // A fifth byte is needed only when a 32-bit field starts mid-byte; at bitOffset 0, four
          // bytes hold all 32 bits.
          if ((bitOffset > 32) && (this.bitOffset != 0)) {
            v |= (this.buffer[(this.offset + 4)] & 0xFF) << 32 - this.bitOffset;
          }
        }
      }
    }
    v &= mask;

    return v;
  }

  public void skipBits(int numBits) {
    // Moves the position like readBits, but with no limit check.
    int skipBits = this.bitOffset + numBits;
    int skipBytes = skipBits / 8;
    this.offset += skipBytes;
    this.bytePos += skipBytes;
    this.bitOffset = (skipBits & 0x7);
  }

  public int readBits(int numBits) {
    int v = 0;
    int mask = masks[numBits];

    int bitOffset = this.bitOffset + numBits;

    // past the end of the data: still advance, but report -1
    if ((this.bytePos + 4 >= this.limit) && 
      (this.bytePos + (bitOffset - 1) / 8 >= this.limit)) {
      v = -1;
      this.offset += bitOffset / 8;
      this.bytePos += bitOffset / 8;
      this.bitOffset = (bitOffset & 0x7);
      return v;
    }

    v = this.buffer[this.offset] & 0xFF;
    v >>>= (this.bitOffset + 0);
    if (bitOffset > 8) {
      v |= (this.buffer[(this.offset + 1)] & 0xFF) << 8 - this.bitOffset;
      if (bitOffset > 16) {
        v |= (this.buffer[(this.offset + 2)] & 0xFF) << 16 - this.bitOffset;
        if (bitOffset > 24) {
          v |= (this.buffer[(this.offset + 3)] & 0xFF) << 24 - this.bitOffset;
          if ((bitOffset > 32) && (this.bitOffset != 0)) {
            v |= (this.buffer[(this.offset + 4)] & 0xFF) << 32 - this.bitOffset;
          }
        }
      }
    }
    v &= mask;

    // Example: bitOffset 3 plus 10 bits gives 13, so offset and bytePos move by 1 and bitOffset
    // becomes 5.
    bitOffset = this.bitOffset + numBits;
    this.offset += bitOffset / 8;
    this.bytePos += bitOffset / 8;
    this.bitOffset = (bitOffset & 0x7);

    return v;
  }

  public int readBit() {
    int bit = -1;

    if (this.bytePos >= this.limit) {
      this.bitOffset += 1;
      if (this.bitOffset > 7) {
        this.bitOffset = 0;
        this.offset += 1;
        this.bytePos += 1;
      }
      return bit;
    }

    // The & 0x1 removes the sign extension of the signed byte, so bit is 0 or 1.
    bit = this.buffer[this.offset] >> this.bitOffset & 0x1;

    this.bitOffset += 1;
    if (this.bitOffset > 7) {
      this.bitOffset = 0;
      this.offset += 1;
      this.bytePos += 1;
    }
    return bit;
  }

  static
  {
    int[] m = new int[33];
    m[1] = 1;
    m[2] = 3;
    m[3] = 7;
    m[4] = 15;
    m[5] = 31;
    m[6] = 63;
    m[7] = 127;
    m[8] = 255;
    m[9] = 511;
    m[10] = 1023;
    m[11] = 2047;
    m[12] = 4095;
    m[13] = 8191;
    m[14] = 16383;
    m[15] = 32767;
    m[16] = 65535;
    m[17] = 131071;
    m[18] = 262143;
    m[19] = 524287;
    m[20] = 1048575;
    m[21] = 2097151;
    m[22] = 4194303;
    m[23] = 8388607;
    m[24] = 16777215;
    m[25] = 33554431;
    m[26] = 67108863;
    m[27] = 134217727;
    m[28] = 268435455;
    m[29] = 536870911;
    m[30] = 1073741823;
    m[31] = 2147483647;
    m[32] = -1;
    masks = m;
  }
}
