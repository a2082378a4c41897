package unnamed;

/**
 * Vorbis floor type 0: the spectral envelope as line spectral pairs and an amplitude, turned into
 * a curve on a Bark-scaled frequency map by FilterKernel.
 *
 * The configuration is a CodeState: codeLength is the order, codeCount the rate, codeValue the
 * Bark map size, maxCode the amplitude bits, bitBuffer the amplitude range in dB, bitCount the
 * number of books and codeTable the books.
 */
class FloorCodec extends ValueVisitor {

    /**
     * Per-mode state: n curve points, a Bark map of ln entries, and the order m.
     */
    private static class Look {
        int n;
        int ln;
        int m;
        int[] linearMap;
        CodeState info;
    }

    Object readConfig(CodecInfo info, BitReader reader) {
        CodeState config = new CodeState(this);
        // Widths in bits: order 8, rate 16, map size 16, amplitude 6, range 8, books 4.
        config.codeLength = reader.readBits(8);
        config.codeCount = reader.readBits(16);
        config.codeValue = reader.readBits(16);
        config.maxCode = reader.readBits(6);
        config.bitBuffer = reader.readBits(8);
        // Stored as count minus one, giving 1 to 16 books; a read past the end (-1) yields 0 and
        // is rejected below.
        config.bitCount = reader.readBits(4) + 1;
        if (config.codeLength < 1 || config.codeCount < 1 || config.codeValue < 1 || config.bitCount < 1) {
            return null;
        }
        for (int j = 0; j < config.bitCount; j++) {
            config.codeTable[j] = reader.readBits(8);
            // Each book number must name one of the stream's codebooks.
            if (config.codeTable[j] < 0 || config.codeTable[j] >= info.blockCount) {
                return null;
            }
        }
        return config;
    }

    Object createState(SoundMixer mixer, Bounds bounds, Object config) {
        CodeState info = (CodeState) config;
        Look look = new Look();
        look.m = info.codeLength;
        // Half the block size: a block of 2048 gives 1024 curve points.
        look.n = mixer.header.blockSizes[bounds.minX] / 2;
        look.ln = info.codeValue;
        look.info = info;
        // Makes half the rate fall on band ln: at rate 44100, toBark(22050) is about 25.25, so
        // scale is ln / 25.25.
        float scale = look.ln / toBark((float) (info.codeCount / 2.0));
        // Maps each curve point to its Bark band, capped at ln.
        look.linearMap = new int[look.n];
        for (int j = 0; j < look.n; j++) {
            // Point j sits at (rate / 2) / n * j Hz, so the points run from 0 to just under half
            // the rate.
            int band = (int) Math.floor(toBark((float) ((info.codeCount / 2.0) / look.n * j)) * scale);
            if (band >= look.ln) {
                band = look.ln;
            }
            look.linearMap[j] = band;
        }
        return look;
    }

    /**
     * Drops the book table of a configuration that is no longer used.
     */
    void reset(Object state) {
        ((CodeState) state).codeTable = null;
    }

    /**
     * Reads the amplitude and the line spectral pairs of one block; returns them with the
     * amplitude in the last slot, or null for a silent block or one cut short.
     */
    Object decode(PacketDecoder sampler, Object state, Object config) {
        Look look = (Look) state;
        CodeState info = look.info;
        float[] lsp = (config instanceof float[]) ? (float[]) config : null;

        int ampRaw = sampler.bits.readBits(info.maxCode);
        // A read past the end gives -1, which is treated like a silent block.
        if (ampRaw > 0) {
            // Scales the raw amplitude to 0..bitBuffer: with 6 bits and range 80, 63 gives 80 and
            // 21 about 26.7.
            int maxValue = (1 << info.maxCode) - 1;
            float amp = (float) ampRaw / maxValue * info.bitBuffer;
            int bookNumber = sampler.bits.readBits(CodecTables.bitLength(info.bitCount));
            if (bookNumber != -1 && bookNumber < info.bitCount) {
                Decoder book = sampler.mapping.blocks[info.codeTable[bookNumber]];
                // Room for a last vector that runs past the order, and for the amplitude.
                if (lsp == null || lsp.length < look.m + book.dimensions + 1) {
                    lsp = new float[look.m + book.dimensions + 1];
                } else {
                    for (int j = 0; j < lsp.length; j++) {
                        lsp[j] = 0.0f;
                    }
                }
                for (int j = 0; j < look.m; j += book.dimensions) {
                    // -1 means the packet ended mid-vector; the whole block is dropped.
                    if (book.decodeVectorsSet(lsp, j, sampler.bits, book.dimensions) == -1) {
                        return null;
                    }
                }
                // Each vector is relative to the last value of the vector before it.
                float last = 0.0f;
                // With dimensions 2 and read values 1, 2, 3, 4 the result is 1, 2, 5, 6.
                for (int j = 0; j < look.m;) {
                    for (int k = 0; k < book.dimensions && j < look.m; k++, j++) {
                        lsp[j] += last;
                    }
                    last = lsp[j - 1];
                }
                // Index m, right after the m coefficients, is where synthesize reads the
                // amplitude.
                lsp[look.m] = amp;
                return lsp;
            }
        }
        return null;
    }

    int synthesize(PacketDecoder sampler, Object state, Object config, float[] dest) {
        Look look = (Look) state;
        // Returns 1 for a drawn curve; a null config, a silent block, gives a zeroed curve and 0.
        if (config != null) {
            float[] lsp = (float[]) config;
            float amp = lsp[look.m];
            FilterKernel.applyFilter(dest, look.linearMap, look.n, look.ln, lsp, look.m, amp, look.info.bitBuffer);
            return 1;
        }
        for (int j = 0; j < look.n; j++) {
            dest[j] = 0.0f;
        }
        return 0;
    }

    /**
     * Converts a frequency in Hz to the Bark scale.
     */
    static float toBark(float f) {
        return (float) (13.1 * Math.atan(0.00074 * f) + 2.24 * Math.atan(f * f * 1.85e-8) + 1e-4 * f);
    }
}
