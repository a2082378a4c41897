/*
 * Holds one ResidueCodec's settings and work arrays, all allocated once in the constructor: 256
 * ints for books, and 64 entries each for cascades, the two float buffers and the two int buffers.
 */
package unnamed;

class CodecSetup {
    int begin;
    int end;
    int partitionSize;
    int classCount;
    int blockSizeIndex;
    int[] cascades;
    int[] books;
    float[] floatCoeffs;
    float[] floatScratch;
    int[] tempA;
    int[] tempB;
    final ResidueCodec owner;

    CodecSetup(ResidueCodec codec) {
        owner = codec;
        cascades = new int[64];
        books = new int[256];
        floatCoeffs = new float[64];
        floatScratch = new float[64];
        tempA = new int[64];
        tempB = new int[64];
    }
}
