package unnamed;

/**
 * Scratch arrays are allocated once per codec. All hold 64 values except the 256-entry zigzag
 * buffer.
 */
class CodecSetup {
    int blockX;
    int blockY;
    int blockCount;
    int blockIndex;
    int quantIndex;
    int[] coefficients;
    int[] zigzagBuffer;
    float[] floatCoeffs;
    float[] floatScratch;
    int[] tempA;
    int[] tempB;
    final ResidueCodec owner;

    CodecSetup(ResidueCodec codec) {
        owner = codec;
        coefficients = new int[64];
        zigzagBuffer = new int[256];
        floatCoeffs = new float[64];
        floatScratch = new float[64];
        tempA = new int[64];
        tempB = new int[64];
    }
}
