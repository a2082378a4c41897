/*
 * Plain field holder tied to the ResidueCodec given at construction, with no logic of its own.
 */
package unnamed;

/** Data holder used by {@link ResidueCodec} */
class ChunkData {

	CodecSetup target;

	int width;

	int height;

	int count;

	Decoder[] slots;

	Decoder selected;

	int[][] grid;

	int total;

	int[][] counts;

	final ResidueCodec parent;

	ChunkData(ResidueCodec residueCodec) {
		this.parent = residueCodec;
	}
}
