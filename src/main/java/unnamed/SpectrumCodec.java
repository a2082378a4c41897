/*
 * Decodes Vorbis floor type 1 and applies it to a spectrum. readConfig reads and checks the
 * partition classes, books and post positions; createState derives the post count, the x order of
 * the posts and each post's two neighbours; decode reads one block's post values and unwraps them
 * around the line predicted from those neighbours; synthesize draws the line segments between
 * coded posts into dest through the dB table. The same HuffmanState is shared by all of these
 * through the DecoderTables returned by createState.
 */
package unnamed;

/**
 * Vorbis floor type 1: the spectral envelope as a piecewise linear curve through posts coded
 * relative to the line between their neighbours, rendered on a 140 dB scale.
 */
class SpectrumCodec extends ValueVisitor {
    /** At most 63 posts besides the two end points. */
    private static final int MAX_POSTS = 63;

    /**
     * Amplitude of each of the 256 curve steps: step 255 is 0 dB and each step below it is
     * 140/256 dB quieter.
     */
    private static final float[] FROM_DB = new float[256];

    static {
        // Index 255 gives 1.0 and index 0 gives about 1.07e-7, which is 139.45 dB lower.
        for (int i = 0; i < FROM_DB.length; i++) {
            FROM_DB[i] = (float) Math.pow(10.0, (i - 255) * (140.0 / 256.0) / 20.0);
        }
    }

    /**
     * Returns null on any negative read, out-of-range book, too many posts, or repeated or
     * out-of-range post position.
     */
    Object readConfig(CodecInfo info, BitReader reader) {
        HuffmanState config = new HuffmanState(this);
        int maxClass = -1;
        config.bitCount = reader.readBits(5);
        for (int j = 0; j < config.bitCount; j++) {
            config.lengths[j] = reader.readBits(4);
            if (maxClass < config.lengths[j]) {
                maxClass = config.lengths[j];
            }
        }
        for (int j = 0; j < maxClass + 1; j++) {
            config.counts[j] = reader.readBits(3) + 1;
            config.offsets[j] = reader.readBits(2);
            if (config.offsets[j] < 0) {
                return null;
            }
            if (config.offsets[j] != 0) {
                config.symbols[j] = reader.readBits(8);
            }
            if (config.symbols[j] < 0 || config.symbols[j] >= info.blockCount) {
                return null;
            }
            // Each class has 2^offsets sub-books, one for each value of its sub-class bits.
            for (int k = 0; k < (1 << config.offsets[j]); k++) {
                // Stored plus one, so -1 means no book.
                config.subTables[j][k] = reader.readBits(8) - 1;
                if (config.subTables[j][k] < -1 || config.subTables[j][k] >= info.blockCount) {
                    return null;
                }
            }
        }
        config.maxLength = reader.readBits(2) + 1;
        int rangeBits = reader.readBits(4);
        if (rangeBits < 0) {
            return null;
        }
        int count = 0;
        // k carries on across partitions, e.g. dimensions 3 then 2 fill bitLengthTable[2..6].
        for (int j = 0, k = 0; j < config.bitCount; j++) {
            count += config.counts[config.lengths[j]];
            if (count > MAX_POSTS) {
                return null;
            }
            for (; k < count; k++) {
                int post = reader.readBits(rangeBits);
                if (post <= 0 || post >= (1 << rangeBits)) {
                    return null;
                }
                // Rejects a position that an earlier post already uses; the two end points are
                // excluded by the range check above.
                for (int m = 2; m < k + 2; m++) {
                    if (config.bitLengthTable[m] == post) {
                        return null;
                    }
                }
                config.bitLengthTable[k + 2] = post;
            }
        }
        config.bitLengthTable[0] = 0;
        // End points sit at x 0 and x 2^rangeBits, e.g. 128 when rangeBits is 7.
        config.bitLengthTable[1] = 1 << rangeBits;
        return config;
    }

    Object createState(SoundMixer mixer, Bounds bounds, Object config) {
        HuffmanState info = (HuffmanState) config;
        DecoderTables look = new DecoderTables(this);
        look.buffer = info;
        look.bitCount = info.bitLengthTable[1];

        int posts = 2;
        for (int j = 0; j < info.bitCount; j++) {
            posts += info.counts[info.lengths[j]];
        }
        // Total post count, including the two end points.
        look.bitPos = posts;

        // Sorts the post indices by position.
        for (int j = 0; j < posts; j++) {
            look.coefsB[j] = j;
        }
        // Exchange sort, so coefsB lists post indices in increasing x; synthesize walks them in
        // that order.
        for (int j = 0; j < posts - 1; j++) {
            for (int k = j; k < posts; k++) {
                if (info.bitLengthTable[look.coefsB[j]] > info.bitLengthTable[look.coefsB[k]]) {
                    int swap = look.coefsB[k];
                    look.coefsB[k] = look.coefsB[j];
                    look.coefsB[j] = swap;
                }
            }
        }

        // The y range for each multiplier 1–4, so that y times the multiplier stays within 0..255,
        // e.g. 85 × 3 = 255.
        switch (info.maxLength) {
        case 1:
            look.blockIndex = 256;
            break;
        case 2:
            look.blockIndex = 128;
            break;
        case 3:
            look.blockIndex = 86;
            break;
        default:
            look.blockIndex = 64;
            break;
        }

        // The nearest earlier posts below and above each post, by position.
        for (int j = 0; j < posts - 2; j++) {
            int lo = 0;
            int hi = 1;
            int lx = 0;
            int hx = look.bitCount;
            int currentX = info.bitLengthTable[j + 2];
            // Only posts listed earlier count; e.g. with x values 0, 128, 64, 32, post 3 gets lo
            // index 0 and hi index 2.
            for (int k = 0; k < j + 2; k++) {
                int x = info.bitLengthTable[k];
                if (x > lx && x < currentX) {
                    lo = k;
                    lx = x;
                }
                if (x < hx && x > currentX) {
                    hi = k;
                    hx = x;
                }
            }
            look.coefsE[j] = lo;
            look.coefsD[j] = hi;
        }
        return look;
    }

    /**
     * Drops the tables of a configuration that is no longer used.
     */
    void reset(Object state) {
        ((HuffmanState) state).release();
    }

    /**
     * Reads the post values of one block; returns them, or null for an unused floor or a block
     * cut short. A post whose value was only predicted carries the 0x8000 flag.
     */
    Object decode(PacketDecoder sampler, Object state, Object config) {
        DecoderTables look = (DecoderTables) state;
        HuffmanState info = look.buffer;
        Decoder[] books = sampler.mapping.blocks;
        BitReader bits = sampler.bits;

        // A first bit other than 1 means this floor is unused in the block.
        if (bits.readBits(1) != 1) {
            return null;
        }
        // Reuses the caller's array when it is long enough, cleared to zero.
        int[] fit = (config instanceof int[]) ? (int[]) config : null;
        if (fit == null || fit.length < look.bitPos) {
            fit = new int[look.bitPos];
        } else {
            for (int i = 0; i < fit.length; i++) {
                fit[i] = 0;
            }
        }
        int valueBits = CodecTables.bitLength(look.blockIndex - 1);
        fit[0] = bits.readBits(valueBits);
        fit[1] = bits.readBits(valueBits);
        if (fit[0] < 0 || fit[1] < 0) {
            return null;
        }

        for (int i = 0, j = 2; i < info.bitCount; i++) {
            int partitionClass = info.lengths[i];
            int dimensions = info.counts[partitionClass];
            int subclassBits = info.offsets[partitionClass];
            int subclasses = 1 << subclassBits;
            int classValue = 0;
            if (subclassBits != 0) {
                classValue = books[info.symbols[partitionClass]].decodeEntry(bits);
                if (classValue == -1) {
                    return null;
                }
            }
            for (int k = 0; k < dimensions; k++) {
                // Each dimension takes the next subclassBits low bits of classValue to pick its
                // book, e.g. with 2 bits, 0b1101 picks 1 and then 3.
                int book = info.subTables[partitionClass][classValue & (subclasses - 1)];
                classValue >>>= subclassBits;
                if (book >= 0) {
                    if ((fit[j + k] = books[book].decodeEntry(bits)) == -1) {
                        return null;
                    }
                } else {
                    fit[j + k] = 0;
                }
            }
            j += dimensions;
        }

        // Turns the coded differences into values around the line between the two neighbours.
        for (int i = 2; i < look.bitPos; i++) {
            int lo = look.coefsE[i - 2];
            int hi = look.coefsD[i - 2];
            int predicted = renderPoint(info.bitLengthTable[lo], info.bitLengthTable[hi], fit[lo], fit[hi], info.bitLengthTable[i]);
            int hiRoom = look.blockIndex - predicted;
            int loRoom = predicted;
            // Inside twice the smaller margin, the values alternate sign; beyond it, they go one
            // way only. E.g. predicted 100 and range 256: 5 → 97, 6 → 103, 210 → 210.
            int room = (hiRoom < loRoom ? hiRoom : loRoom) << 1;
            int value = fit[i];
            if (value != 0) {
                if (value >= room) {
                    if (hiRoom > loRoom) {
                        value = value - loRoom;
                    } else {
                        value = -1 - (value - hiRoom);
                    }
                } else {
                    if ((value & 1) != 0) {
                        value = -((value + 1) >>> 1);
                    } else {
                        value >>= 1;
                    }
                }
                fit[i] = value + predicted;
                // A coded offset marks both neighbours as drawn again.
                fit[lo] &= 0x7fff;
                fit[hi] &= 0x7fff;
            } else {
                // An uncoded post keeps its predicted value, with the flag that synthesize skips
                // on.
                fit[i] = predicted | 0x8000;
            }
        }
        return fit;
    }

    /**
     * Multiplies dest by the curve through the posts that were coded; returns 1, or 0 after
     * clearing dest when the block had no floor.
     */
    int synthesize(PacketDecoder sampler, Object state, Object config, float[] dest) {
        DecoderTables look = (DecoderTables) state;
        HuffmanState info = look.buffer;
        int n = sampler.mapping.header.blockSizes[sampler.floorType] / 2;

        if (config != null) {
            int[] fit = (int[]) config;
            int hx = 0;
            int lx = 0;
            // Post 0 is at x 0, so drawing starts from its level.
            int ly = fit[0] * info.maxLength;
            for (int j = 1; j < look.bitPos; j++) {
                int current = look.coefsB[j];
                int hy = fit[current] & 0x7fff;
                // Only posts whose flag is clear become segment ends.
                if (hy == fit[current]) {
                    hy *= info.maxLength;
                    hx = info.bitLengthTable[current];
                    renderLine(n, lx, hx, ly, hy, dest);
                    lx = hx;
                    ly = hy;
                }
            }
            // Past the last post the curve stays at its last level.
            for (int j = hx; j < n; j++) {
                dest[j] *= FROM_DB[clamp(ly)];
            }
            return 1;
        }
        // With no floor, the block is silenced.
        for (int j = 0; j < n; j++) {
            dest[j] = 0.0f;
        }
        return 0;
    }

    private static int renderPoint(int x0, int x1, int y0, int y1, int x) {
        y0 &= 0x7fff;
        y1 &= 0x7fff;
        int dy = y1 - y0;
        int adx = x1 - x0;
        int ady = Math.abs(dy);
        // Interpolates with the magnitude truncated toward y0, e.g. (0,10) to (128,50) at x 32
        // gives 10 + 40·32/128 = 20.
        int err = ady * (x - x0);
        int off = err / adx;
        if (dy < 0) {
            return y0 - off;
        }
        return y0 + off;
    }

    /**
     * Multiplies dest from x0 up to x1 (but not past n) by the line from y0 to y1.
     */
    private static void renderLine(int n, int x0, int x1, int y0, int y1, float[] dest) {
        int dy = y1 - y0;
        int adx = x1 - x0;
        int ady = Math.abs(dy);
        // Integer step per x; the leftover slope in ady adds one more unit when the error passes
        // adx. E.g. 0→6 over 4 gives y 0, 1, 3, 4.
        int base = dy / adx;
        int sy = (dy < 0 ? base - 1 : base + 1);
        int x = x0;
        int y = y0;
        int err = 0;
        ady -= Math.abs(base * adx);
        if (x1 > n) {
            x1 = n;
        }
        // x1 itself is not drawn; the next segment starts there.
        if (x < x1) {
            dest[x] *= FROM_DB[clamp(y)];
        }
        while (++x < x1) {
            err = err + ady;
            if (err >= adx) {
                err -= adx;
                y += sy;
            } else {
                y += base;
            }
            dest[x] *= FROM_DB[clamp(y)];
        }
    }

    private static int clamp(int y) {
        // Keeps the index inside FROM_DB.
        return y < 0 ? 0 : (y > 255 ? 255 : y);
    }
}
