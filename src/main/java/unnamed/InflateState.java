package unnamed;

class InflateState {
  int bitPos;
  int[] literalCodes;
  int[] counts;
  int[] offsets;
  int[] lengthCounts;
  int[] symbolOffsets;
  int blockCount;
  int[] distances;
  int[] extraBits;
  final MappingCodec source;

  InflateState(MappingCodec source) {
    this.source = source;
    // Each instance allocates its own tables: three of 256 entries and four of 16.
    this.literalCodes = new int[256];
    this.counts = new int[16];
    this.offsets = new int[16];
    this.lengthCounts = new int[16];
    this.symbolOffsets = new int[16];
    this.distances = new int[256];
    this.extraBits = new int[256];
  }

  /**
   * Drops the tables, so any use after release throws NullPointerException. The source stays set.
   */
  void release() {
    this.literalCodes = null;
    this.counts = null;
    this.offsets = null;
    this.lengthCounts = null;
    this.symbolOffsets = null;
    this.distances = null;
    this.extraBits = null;
  }
}
