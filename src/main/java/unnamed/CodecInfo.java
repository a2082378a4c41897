package unnamed;

/**
 * The setup of one Vorbis stream, read from its three header packets: identification (channels,
 * rate, block sizes), comments, and setup (code books, time, floor, residue and mapping
 * configurations, modes). The configurations are created and released through the handler tables
 * of NodeEvaluator, ValueVisitor, EntryHandler and NodeVisitor.
 */
class CodecInfo {
	/**
	 * Every header packet carries these six bytes after its type byte.
	 */
	private static final byte[] SIGNATURE = { 'v', 'o', 'r', 'b', 'i', 's' };

	int version;
	int channels;
	int rate;
	int bitrateUpper;
	int bitrateNominal;
	int bitrateLower;
	int[] blockSizes = new int[2];

	/** Number of modes. */
	int outputCount;
	/** Per mode: minX block flag, minY window type, maxX transform type, maxY mapping. */
	Bounds[] mappings;

	int mappingCount;
	int[] visitorIndexes;
	Object[] typeConfigs;

	int floorCount;
	int[] floorTypeIndices;
	Object[] floorData;

	int residueCount;
	int[] residueTypeIndices;
	Object[] residueData;

	int entryCount;
	int[] entryTypeIndices;
	Object[] entryData;

	int blockCount;
	CodebookReader[] blockConfigs;

	/** Psychoacoustic settings are an encoder matter; a decoder keeps none. */
	int hasSharedState;

	/** Set once the comment header has been read. */
	boolean commentsRead;
	String vendor;

	/**
	 * Reads one header packet. Returns 0 when it was a valid header in its proper order, -1
	 * otherwise: not a Vorbis header, a header out of order, or corrupt contents.
	 */
	int readHeader(BufferInfo packet) {
		BitReader reader = new BitReader();
		reader.setBuffer(packet.data, packet.offset, packet.length);
		// The type byte comes before the signature, and a bad signature returns before any field
		// changes.
		int type = reader.readBits(8);
		for (int i = 0; i < SIGNATURE.length; i++) {
			if (reader.readBits(8) != SIGNATURE[i]) {
				return -1;
			}
		}
		switch (type) {
		case 0x01:
			// The identification header opens the stream and comes only once.
			if (packet.limit == 0 || rate != 0) {
				return -1;
			}
			return readIdentification(reader);
		case 0x03:
			// A nonzero rate marks a read identification header: a rate of 0 fails that header's
			// check, and clear sets rate back to 0.
			if (rate == 0) {
				return -1;
			}
			return readComments(reader);
		case 0x05:
			// Setup needs both earlier headers. A failed setup calls clear, which resets both, so
			// the stream must start over from identification.
			if (rate == 0 || !commentsRead) {
				return -1;
			}
			return readSetup(reader);
		default:
			return -1;
		}
	}

	/**
	 * A version other than 0 returns before rate is stored, so rate stays 0.
	 */
	private int readIdentification(BitReader reader) {
		version = reader.readBits(32);
		if (version != 0) {
			return -1;
		}
		channels = reader.readBits(8);
		rate = reader.readBits(32);
		bitrateUpper = reader.readBits(32);
		bitrateNominal = reader.readBits(32);
		bitrateLower = reader.readBits(32);
		// Sizes are stored as powers of two: a 4-bit exponent of 8 gives 256, and 11 gives 2048.
		blockSizes[0] = 1 << reader.readBits(4);
		blockSizes[1] = 1 << reader.readBits(4);
		// The framing bit must be set.
		if (rate < 1 || channels < 1 || blockSizes[0] < 8 || blockSizes[1] < blockSizes[0]
				|| reader.readBits(1) != 1) {
			// Resets rate to 0, so a later identification header is accepted again.
			clear();
			return -1;
		}
		return 0;
	}

	/**
	 * Reads the vendor string and steps over the user comments; only their presence matters here.
	 */
	private int readComments(BitReader reader) {
		int vendorLength = reader.readBits(32);
		// A negative length is refused before it is used as an array size.
		if (vendorLength < 0) {
			return -1;
		}
		byte[] vendorBytes = new byte[vendorLength];
		reader.readBytes(vendorBytes, vendorLength);
		int comments = reader.readBits(32);
		if (comments < 0) {
			return -1;
		}
		// Comment bodies are read byte by byte and discarded.
		for (int i = 0; i < comments; i++) {
			int length = reader.readBits(32);
			if (length < 0) {
				return -1;
			}
			for (int j = 0; j < length; j++) {
				reader.readBits(8);
			}
		}
		if (reader.readBits(1) != 1) {
			return -1;
		}
		// new String(byte[]) decodes with the platform default charset.
		vendor = new String(vendorBytes);
		// Set only after the framing bit checks out, so setup stays refused until then.
		commentsRead = true;
		return 0;
	}

	private int readSetup(BitReader reader) {
		// Counts are stored minus one: a field of 0 means one codebook, and 255 means 256.
		blockCount = reader.readBits(8) + 1;
		blockConfigs = new CodebookReader[blockCount];
		for (int i = 0; i < blockCount; i++) {
			blockConfigs[i] = new CodebookReader();
			if (blockConfigs[i].unpack(reader) != 0) {
				// blockCount is already set, so clear walks the whole array; entries not yet made
				// are null and skipped.
				clear();
				return -1;
			}
		}

		// A 6-bit field plus one, so 1 to 64 floors.
		floorCount = reader.readBits(6) + 1;
		floorTypeIndices = new int[floorCount];
		floorData = new Object[floorCount];
		for (int i = 0; i < floorCount; i++) {
			floorTypeIndices[i] = reader.readBits(16);
			// The type picks a handler slot, and an index outside the table is refused before it
			// is used.
			if (floorTypeIndices[i] < 0 || floorTypeIndices[i] >= NodeEvaluator.DEFAULTS.length) {
				clear();
				return -1;
			}
			// Handlers get this object with the earlier sections already filled in; a null result
			// means the configuration could not be read.
			floorData[i] = NodeEvaluator.DEFAULTS[floorTypeIndices[i]].evaluate(this, reader);
			if (floorData[i] == null) {
				clear();
				return -1;
			}
		}

		residueCount = reader.readBits(6) + 1;
		residueTypeIndices = new int[residueCount];
		residueData = new Object[residueCount];
		for (int i = 0; i < residueCount; i++) {
			residueTypeIndices[i] = reader.readBits(16);
			if (residueTypeIndices[i] < 0 || residueTypeIndices[i] >= ValueVisitor.IMPLEMENTATIONS.length) {
				clear();
				return -1;
			}
			residueData[i] = ValueVisitor.IMPLEMENTATIONS[residueTypeIndices[i]].readConfig(this, reader);
			if (residueData[i] == null) {
				clear();
				return -1;
			}
		}

		entryCount = reader.readBits(6) + 1;
		entryTypeIndices = new int[entryCount];
		entryData = new Object[entryCount];
		for (int i = 0; i < entryCount; i++) {
			entryTypeIndices[i] = reader.readBits(16);
			if (entryTypeIndices[i] < 0 || entryTypeIndices[i] >= EntryHandler.implementations.length) {
				clear();
				return -1;
			}
			entryData[i] = EntryHandler.implementations[entryTypeIndices[i]].create(this, reader);
			if (entryData[i] == null) {
				clear();
				return -1;
			}
		}

		mappingCount = reader.readBits(6) + 1;
		visitorIndexes = new int[mappingCount];
		typeConfigs = new Object[mappingCount];
		for (int i = 0; i < mappingCount; i++) {
			visitorIndexes[i] = reader.readBits(16);
			if (visitorIndexes[i] < 0 || visitorIndexes[i] >= NodeVisitor.defaults.length) {
				clear();
				return -1;
			}
			typeConfigs[i] = NodeVisitor.defaults[visitorIndexes[i]].visitInput(this, reader);
			if (typeConfigs[i] == null) {
				clear();
				return -1;
			}
		}

		outputCount = reader.readBits(6) + 1;
		mappings = new Bounds[outputCount];
		for (int i = 0; i < outputCount; i++) {
			mappings[i] = new Bounds();
			mappings[i].minX = reader.readBits(1);
			mappings[i].minY = reader.readBits(16);
			mappings[i].maxX = reader.readBits(16);
			// The mapping number indexes the mapping table, so it is checked below against
			// mappingCount.
			mappings[i].maxY = reader.readBits(8);
			// Only window type 0 and transform type 0 exist.
			if (mappings[i].minY != 0 || mappings[i].maxX != 0 || mappings[i].maxY < 0
					|| mappings[i].maxY >= mappingCount) {
				clear();
				return -1;
			}
		}
		// The setup header must end with a set framing bit.
		if (reader.readBits(1) != 1) {
			clear();
			return -1;
		}
		return 0;
	}

	/**
	 * Releases every configuration and forgets the headers, so the next identification header
	 * starts over.
	 */
	void clear() {
		// Before any setup, outputCount is 0, so the null mappings array is never touched.
		for (int i = 0; i < outputCount; i++) {
			mappings[i] = null;
		}
		mappings = null;
		for (int i = 0; i < mappingCount; i++) {
			// Entries never filled are null and skipped, so a partial setup releases only what it
			// created.
			if (typeConfigs != null && typeConfigs[i] != null) {
				// Each configuration goes back to the handler type that made it, found by its
				// stored index.
				NodeVisitor.defaults[visitorIndexes[i]].visitValue(typeConfigs[i]);
			}
		}
		typeConfigs = null;
		for (int i = 0; i < floorCount; i++) {
			if (floorData != null && floorData[i] != null) {
				NodeEvaluator.DEFAULTS[floorTypeIndices[i]].assign(floorData[i]);
			}
		}
		floorData = null;
		for (int i = 0; i < residueCount; i++) {
			if (residueData != null && residueData[i] != null) {
				ValueVisitor.IMPLEMENTATIONS[residueTypeIndices[i]].reset(residueData[i]);
			}
		}
		residueData = null;
		for (int i = 0; i < entryCount; i++) {
			if (entryData != null && entryData[i] != null) {
				EntryHandler.implementations[entryTypeIndices[i]].release(entryData[i]);
			}
		}
		entryData = null;
		for (int i = 0; i < blockCount; i++) {
			if (blockConfigs != null && blockConfigs[i] != null) {
				blockConfigs[i].clear();
			}
		}
		blockConfigs = null;
		// Counts are zeroed, so a second clear releases nothing twice.
		outputCount = mappingCount = floorCount = residueCount = entryCount = blockCount = 0;
		rate = 0;
		commentsRead = false;
		vendor = null;
	}
}
