/*
 * Groups bounds, a header, three state arrays with matching handler arrays, a channel count and a
 * fixed codec, with no behaviour.
 */
package unnamed;

class ResourceHolder {
	Bounds bounds;
	MappingHeader header;
	Object[] floorStates;
	Object[] residueStates;
	Object[] entryStates;
	NodeEvaluator[] floorTypes;
	ValueVisitor[] residueTypes;
	EntryHandler[] entryHandlers;
	int channels;
	final MappingCodec codec;

	ResourceHolder(MappingCodec codec) {
		this.codec = codec;
	}
}
