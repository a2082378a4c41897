package unnamed;

/**
 * Plain field holder; every field except the codec is filled in by its users.
 */
class ResourceHolder {
	Bounds bounds;
	ResourceState state;
	Object[] objects;
	Object[] scratch;
	Object[] spare;
	ResourceRegion[] regions;
	ResourceEntry[] entries;
	EntryHandler[] decoders;
	int index;
	final MappingCodec codec;

	ResourceHolder(MappingCodec codec) {
		this.codec = codec;
	}
}
