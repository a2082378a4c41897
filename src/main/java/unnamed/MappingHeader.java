/*
 * Holds the integer tables kept for one MappingCodec source: three arrays of 256 entries and four
 * of 16, with submapCount and couplingCount alongside; the arrays are made once here and never
 * resized.
 */
package unnamed;

class MappingHeader {
  int submapCount;
  int[] channelMap;
  int[] floorIndices;
  int[] residueIndices;
  int[] entryIndices;
  int[] symbolOffsets;
  int couplingCount;
  int[] couplingA;
  int[] couplingB;
  final MappingCodec source;

  MappingHeader(MappingCodec source) {
    this.source = source;
    this.channelMap = new int[256];
    this.floorIndices = new int[16];
    this.residueIndices = new int[16];
    this.entryIndices = new int[16];
    this.symbolOffsets = new int[16];
    this.couplingA = new int[256];
    this.couplingB = new int[256];
  }

  /**
   * Nulls all seven arrays but keeps both counts, so any later use of an array field throws
   * NullPointerException.
   */
  void release() {
    this.channelMap = null;
    this.floorIndices = null;
    this.residueIndices = null;
    this.entryIndices = null;
    this.symbolOffsets = null;
    this.couplingA = null;
    this.couplingB = null;
  }
}
