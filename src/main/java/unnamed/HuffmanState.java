/*
 * Holds a set of int tables bound to one SpectrumCodec. The arrays are allocated at fixed sizes in
 * the constructor, and each of the 16 sub-tables starts with 8 entries. release nulls every table,
 * so none of them may be used afterwards.
 */
package unnamed;

class HuffmanState {

  final SpectrumCodec input;

  int bitCount;

  int[] lengths;

  int[] counts;

  int[] offsets;

  int[] symbols;

  int[][] subTables;

  int maxLength;

  int[] bitLengthTable;

  HuffmanState(SpectrumCodec input) {
    this.input = input;

    this.lengths = new int[31];
    this.counts = new int[16];
    this.offsets = new int[16];
    this.symbols = new int[16];
    this.subTables = new int[16][];
    this.bitLengthTable = new int[65];
    for (int i = 0; i < subTables.length; i++) {
      this.subTables[i] = new int[8];
    }
  }

  /**
   * Release references
   */
  void release() {
    this.lengths = null;
    this.counts = null;
    this.offsets = null;
    this.symbols = null;
    this.subTables = null;
    this.bitLengthTable = null;
  }
}
