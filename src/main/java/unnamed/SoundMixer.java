package unnamed;

/**
 * Synthesis state that overlaps decoded audio blocks into per-channel output buffers.
 */
public class SoundMixer {
    /** The mode. */
    int mode;

    /** The stream's header. */
    CodecInfo header;

    /** Table index looked up from the output count. */
    int tableIndex;

    /** The per-channel sample buffers. */
    float[][] spectrum;

    /** The buffer size. */
    int bufferSize;

    /** The end of the filled samples. */
    int filled;

    /** The next read position. */
    int readPos;

    /** Set once a packet with a nonzero block size index arrives. */
    int endFlag;

    /** The previous block index. */
    int prevBlockIndex;

    /** The block index for the ongoing operation. */
    int blockIndex;

    /** The last index. */
    int lastIndex;

    /** The writing position. */
    int writePos;

    /** The expected sample position. */
    long expectedTimestamp;
    /** The last sequence number. */
    long lastSequence;

    /** A running total from the packets. */
    long sumA;

    /** A running total from the packets. */
    long sumB;

    /** A running total from the packets. */
    long sumC;

    /** A running total from the packets. */
    long sumD;

    /** The window tables. */
    float[][][][][] windows;

    /** The transforms for the short and long block sizes. */
    Object[][] mdcts = new Object[2][];

    /** The block decoders. */
    Decoder[] blocks;

    /** The per-output objects. */
    Object[] outputs;

    /**
     * Create a new sound mixer.
     */
    public SoundMixer() {
        // Four levels of two entries are set up here; init fills the innermost arrays with window
        // tables.
        windows = new float[2][][][][];
        windows[0] = new float[2][][][];
        windows[0][0] = new float[2][][];
        windows[0][1] = new float[2][][];
        windows[0][0][0] = new float[2][];
        windows[0][0][1] = new float[2][];
        windows[0][1][0] = new float[2][];
        windows[0][1][1] = new float[2][];

        windows[1] = new float[2][][][];
        windows[1][0] = new float[2][][];
        windows[1][1] = new float[2][][];
        windows[1][0][0] = new float[2][];
        windows[1][0][1] = new float[2][];
        windows[1][1][0] = new float[2][];
        windows[1][1][1] = new float[2][];
    }

    /**
     * Creates a window of the given size and slopes.
     * @param window_type The window type; only 0 is supported.
     * @param n The window size.
     * @param right_slope The length of the rising slope.
     * @param left_slope The length of the falling slope.
     * @return The window, or null for an unknown type.
     */
    static float[] createWindow(final int window_type, final int n, final int right_slope,
            final int left_slope) {
        final float[] window = new float[n];
        switch (window_type) {
        case 0:
            // The window sits centered over the block: with n 256 and slope 128, the rise covers 0
            // to 127 and the fall 128 to 255.
            final int leftbegin = n / 4 - right_slope / 2;
            final int leftend = leftbegin + right_slope;
            final int rightbegin = n - n / 4 - left_slope / 2;

            for (int i = 0; i < right_slope; i++) {
                // Each slope follows sin(pi/2 times sin squared), rising from near 0 to near 1
                // across the slope.
                final float x = (float) Math.sin((float) ((i + 0.5) / right_slope * 3.1415927410125732 / 2.0));
                window[i + leftbegin] = (float) Math.sin((float) (x * x * 1.5707963705062866));
            }
            for (int i = leftend; i < rightbegin; i++) {
                window[i] = 1.0f;
            }

            for (int i = 0; i < left_slope; i++) {
                final float x = (float) Math.sin((float)
                    ((left_slope - i - 0.5) / left_slope * 3.1415927410125732 / 2.0));
                window[i + rightbegin] = (float) Math.sin((float) (x * x * 1.5707963705062866));
            }
            break;

        default:
            return null;
        }
        return window;
    }

    /**
     * Initialize the state.
     * @param vi The info.
     * @return The result code.
     */
    int init(final CodecInfo vi) {
        header = vi;
        tableIndex = CodecTables.bitLength(vi.outputCount - 1);

        // Initialize the transforms.
        mdcts[0] = new Object[1];
        mdcts[1] = new Object[1];

        mdcts[0][0] = new Mdct();
        mdcts[1][0] = new Mdct();

        ((Mdct) mdcts[0][0]).initTables(vi.blockSizes[0]);
        ((Mdct) mdcts[1][0]).initTables(vi.blockSizes[1]);

        // Initialize the windows.
        windows[0][0][0] = new float[1][];
        // Short blocks use one shared window for all four neighbour combinations.
        windows[0][0][1] = windows[0][0][0];
        windows[0][1][0] = windows[0][0][0];
        windows[0][1][1] = windows[0][0][0];

        windows[1][0][0] = new float[1][];
        windows[1][0][1] = new float[1][];
        windows[1][1][0] = new float[1][];
        windows[1][1][1] = new float[1][];

        for (int j = 0; j < 1; j++) {

            windows[0][0][0][j] = createWindow(j, vi.blockSizes[0], vi.blockSizes[0] / 2,
                vi.blockSizes[0] / 2);

            // Long windows are indexed by the previous and next block sizes so each slope matches
            // its neighbour's length.
            windows[1][0][0][j] = createWindow(j, vi.blockSizes[1], vi.blockSizes[0] / 2,
                vi.blockSizes[0] / 2);
            windows[1][0][1][j] = createWindow(j, vi.blockSizes[1], vi.blockSizes[0] / 2,
                vi.blockSizes[1] / 2);
            windows[1][1][0][j] = createWindow(j, vi.blockSizes[1], vi.blockSizes[1] / 2,
                vi.blockSizes[0] / 2);
            windows[1][1][1][j] = createWindow(j, vi.blockSizes[1], vi.blockSizes[1] / 2,
                vi.blockSizes[1] / 2);
        }

        // Initialize the decoders.
        blocks = new Decoder[vi.blockCount];
        for (int i = 0; i < vi.blockCount; i++) {
            blocks[i] = new Decoder();
            blocks[i].load(vi.blockConfigs[i]);
        }

        bufferSize = 8192;

        spectrum = new float[vi.channels][];
        for (int i = 0; i < vi.channels; i++) {
            spectrum[i] = new float[bufferSize];
        }

        prevBlockIndex = 0;
        blockIndex = 0;
        // Output starts half a long block in, leaving room for the first overlap.
        writePos = vi.blockSizes[1] / 2;
        filled = writePos;

        outputs = new Object[vi.outputCount];
        for (int i = 0; i < vi.outputCount; i++) {
            final int typeIndex = vi.mappings[i].maxY;
            final int visitorIndex = vi.visitorIndexes[typeIndex];
            outputs[i] = NodeVisitor.defaults[visitorIndex].visitContext(this, vi.mappings[i], vi.typeConfigs[typeIndex]);
        }

        return 0;
    }

    /**
     * Starts the sound mixer for a given info state.
     * @param vi The info state.
     * @return The result code.
     */
    public int start(final CodecInfo vi) {
        init(vi);

        readPos = writePos;
        // Pulls the write point back a quarter of each block size, so nothing counts as ready
        // until the first overlap completes.
        writePos -= vi.blockSizes[blockIndex] / 4 + vi.blockSizes[prevBlockIndex] / 4;
        expectedTimestamp = -1;
        lastSequence = -1;

        return 0;
    }

    /**
     * Adds a decoded block to the output buffers.
     * @param op The decoded block.
     * @return The result code.
     */
    public int push(final PacketDecoder op) {
        // Shift buffer (if needed).
        if (writePos > header.blockSizes[1] / 2 && readPos > 8192) {
            final int shift = writePos - header.blockSizes[1] / 2;
            final int amount = readPos < shift ? readPos : shift;
            filled -= amount;
            writePos -= amount;
            readPos -= amount;

            if (amount != 0) {
                for (int i = 0; i < header.channels; i++) {
                    System.arraycopy(spectrum[i], amount, spectrum[i], 0, filled);
                }
            }
        }

        prevBlockIndex = blockIndex;
        blockIndex = op.floorType;

        lastIndex = -1;

        sumA += op.scratchA;
        sumB += op.scratchB;
        sumC += op.scratchC;
        sumD += op.scratchD;

        // Sequence.
        if (lastSequence + 1L != op.sampleEnd) {
            expectedTimestamp = -1;
        }
        lastSequence = op.sampleEnd;

        final int n = header.blockSizes[blockIndex];

        int leftWindowStart = writePos + header.blockSizes[prevBlockIndex] / 4 + n / 4;
        final int leftBegin = leftWindowStart - n / 2;
        final int leftEnd = leftBegin + n;
        int leftN = 0;
        int w = 0;
        int rightNext;

        // Buffers grow to the block end plus one long block of spare, keeping existing samples.
        if (leftEnd > bufferSize) {
            // Grow the buffers.
            bufferSize = leftEnd + header.blockSizes[1];
            for (int i = 0; i < header.channels; i++) {
                final float[] temp = new float[bufferSize];
                System.arraycopy(spectrum[i], 0, temp, 0, spectrum[i].length);
                spectrum[i] = temp;
            }
        }

        switch (blockIndex) {
        case 0:
            leftN = 0;
            w = header.blockSizes[0] / 2;
            break;
        case 1:
            // A long block after a short one starts its overlap a quarter-size step in, where the
            // short block's slope begins.
            leftN = header.blockSizes[1] / 4 - header.blockSizes[prevBlockIndex] / 4;
            w = leftN + header.blockSizes[prevBlockIndex] / 2;
            break;
        }

        for (int i = 0; i < header.channels; i++) {
            int pos = leftBegin;
            rightNext = leftN;

            // The first part adds onto the previous block's tail; the rest overwrites stale
            // samples.
            for (; rightNext < w; rightNext++) { // Overlap with the previous block.
                spectrum[i][pos + rightNext] += op.residueBuffers[i][rightNext];
            }
            for (; rightNext < n; rightNext++) { // Copy the rest.
                spectrum[i][pos + rightNext] = op.residueBuffers[i][rightNext];
            }
        }

        if (expectedTimestamp == -1) {
            expectedTimestamp = op.sampleOffset;
        } else {
            expectedTimestamp += leftWindowStart - writePos;
            // Do not allow a sample position discontinuity.
            if (op.sampleOffset != -1 && expectedTimestamp != op.sampleOffset) {
                // A timestamp behind the expected position trims samples only on blocks whose size
                // index is nonzero.
                if (expectedTimestamp > op.sampleOffset && op.blockSizeIndex != 0) {
                    leftWindowStart -= expectedTimestamp - op.sampleOffset;
                }

                expectedTimestamp = op.sampleOffset;
            }
        }
        writePos = leftWindowStart;
        filled = leftEnd;

        if (op.blockSizeIndex != 0) {
            endFlag = 1;
        }

        return 0;
    }

    /**
     * Returns the samples that are ready to be read.
     * @param pcm Receives the sample buffers, if not null.
     * @param bout Receives the read offset for each channel.
     * @return The number of samples ready.
     */
    public int pull(final float[][][] pcm, final int[] bout) {
        // Nothing is returned until the read point trails the write point.
        if (readPos < writePos) {
            if (pcm != null) {
                for (int i = 0; i < header.channels; i++) {
                    bout[i] = readPos;
                }
                pcm[0] = spectrum;
            }
            return writePos - readPos;
        }
        return 0;
    }

    /**
     * Mark samples consumed.
     * @param bytes The number of samples consumed.
     * @return The result code.
     */
    public int skip(final int bytes) {
        // Consuming more than is ready fails with -1 and leaves the read point unchanged.
        if (bytes != 0 && readPos + bytes > writePos) {
            return -1;
        }
        readPos += bytes;
        return 0;
    }

    /**
     * Releases the synthesizer.
     */
    public void release() {}
}
