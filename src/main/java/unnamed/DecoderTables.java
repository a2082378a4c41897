/*
 * Groups decode state for a SpectrumCodec: five coefficient arrays (three of 65 entries, two of
 * 63), a bit position and count, a block index and a HuffmanState.
 */
package unnamed;

class DecoderTables {
    int[] coefsA;
    int[] coefsB;
    int[] coefsC;
    int[] coefsD;
    int[] coefsE;
    int bitPos;
    int bitCount;
    int blockIndex;
    HuffmanState buffer;
    final SpectrumCodec owner;

    DecoderTables(SpectrumCodec owner) {
        this.owner = owner;
        coefsA = new int[65];
        coefsB = new int[65];
        coefsC = new int[65];
        coefsD = new int[63];
        coefsE = new int[63];
    }

}
