/*
 * Mutable integer state plus a 16-entry code table, owned by one FloorCodec; the fields are
 * package-visible and are not encapsulated.
 */
package unnamed;

class CodeState {
    int codeLength;
    int codeCount;
    int codeValue;
    int maxCode;
    int bitBuffer;
    int bitCount;
    int[] codeTable;
    final FloorCodec owner;

    CodeState(FloorCodec codec) {
        owner = codec;
        codeTable = new int[16];
    }
}
