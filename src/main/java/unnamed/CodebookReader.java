/*
 * Parses a codebook header from a BitReader and expands its vector lookup table into floats.
 * unpack reads, in order, a 24-bit sync value, the dimension and entry counts, each entry's
 * codeword length (sparse, dense or ordered), then the lookup type and its quantized
 * multiplicands. It returns 0 on success and -1 when a field is out of range or readBits returns
 * -1. buildValues depends on minValue, deltaValue, sequenceP and multiplicands, which only a
 * successful unpack sets, so it must run after one.
 */
package unnamed;

class CodebookReader {
    int dimensions;
    int entries;
    
    /**
     * Codeword length in bits for each entry; in sparse mode 0 marks an entry that has no
     * codeword.
     */
    int[] codewordLengths;
    
    /**
     * 0 means no lookup table, 1 builds vectors from a shared lattice of values, and 2 stores
     * every vector component directly.
     */
    int lookupType;
    int minValue;
    int deltaValue;
    int valueBits;
    /**
     * When nonzero, buildValues adds each component to the one before it, so values accumulate
     * along an entry's dimensions.
     */
    int sequenceP;
    /**
     * Quantized values read at valueBits bits each; buildValues scales them by delta and shifts
     * them by minimum.
     */
    int[] multiplicands;

    int unpack(BitReader bitReader) {
        if (bitReader.readBits(24) != 0x564342) {
            clear();
            return -1;
        }

        
        dimensions = bitReader.readBits(16);
        entries = bitReader.readBits(24);
        // A 24-bit read can't produce -1, so -1 here can only be readBits reporting failure.
        if (entries == -1) {
            clear();
            return -1;
        }
        // Caps the combined bit lengths of dimensions and entries at 24, which bounds the entries
        // * dimensions sizes used for later arrays.
        if (CodecTables.bitLength(dimensions) + CodecTables.bitLength(entries) > 24) {
            clear();
            return -1;
        }

        // This flag picks unordered lengths (0), read one entry at a time, or ordered lengths (1),
        // given as run counts of rising length.
        switch (bitReader.readBits(1)) {
            case 0:
                
                codewordLengths = new int[entries];
                // Sparse mode gives each entry a presence bit, and entries without one keep length
                // 0.
                if (bitReader.readBits(1) != 0) { 
                    for (int i = 0; i < entries; i++) {
                        if (bitReader.readBits(1) != 0) {
                            int length = bitReader.readBits(5);
                            if (length == -1) {
                                clear();
                                return -1;
                            }
                            // Lengths are stored one less than their real value, so 5 bits cover
                            // lengths 1 to 32.
                            codewordLengths[i] = length + 1;
                        } else {
                            codewordLengths[i] = 0;
                        }
                    }
                } else { 
                    for (int i = 0; i < entries; i++) {
                        int length = bitReader.readBits(5);
                        if (length == -1) {
                            clear();
                            return -1;
                        }
                        codewordLengths[i] = length + 1;
                    }
                }
                break;

            case 1:
                // Ordered mode begins at the coded length, and each run count says how many
                // entries get the current length before it rises by one. Example: 5 entries, start
                // length 3, runs 2 then 3 give 3,3,4,4,4. A run of 0 raises the length without
                // filling any entry.
                int length = bitReader.readBits(5) + 1;
                codewordLengths = new int[entries];
                int i = 0;
                while (i < entries) {
                    // The run count uses just enough bits for the entries still left to fill.
                    int unusedEntries = bitReader.readBits(CodecTables.bitLength(entries - i));
                    // A run longer than the entries remaining would write past the end of the
                    // array.
                    if (unusedEntries == -1 || unusedEntries > entries - i) {
                        clear();
                        return -1;
                    }
                    for (int j = 0; j < unusedEntries; j++) {
                        codewordLengths[i] = length;
                        i++;
                    }
                    length++;
                }
                break;

            // Execution reaches this branch only when the flag read returns something other than 0
            // or 1.
            default:
                return -1;
        }

        
        lookupType = bitReader.readBits(4);
        switch (lookupType) {
            case 0:
                break;

            case 1:
            case 2:
                // Both are packed floats, which buildValues decodes through unpackFloat.
                minValue = bitReader.readBits(32);
                deltaValue = bitReader.readBits(32);
                // Stored widths are one less than real, giving 1 to 16 bits per multiplicand.
                valueBits = bitReader.readBits(4) + 1;
                sequenceP = bitReader.readBits(1);
                int lookupValues = 0;
                switch (lookupType) {
                    case 1:
                        // lookup1Values takes the dimensions-th root, so zero dimensions can't be
                        // handled.
                        if (dimensions == 0) {
                            clear();
                            return -1;
                        }
                        lookupValues = lookup1Values();
                        break;

                    case 2:
                        // Type 2 keeps one multiplicand for each component of every entry.
                        lookupValues = entries * dimensions;
                        break;

                    default:
                        break;
                }
                // Rejects an empty table, such as one with zero entries.
                if (lookupValues <= 0) {
                    clear();
                    return -1;
                }
                multiplicands = new int[lookupValues];
                for (int j = 0; j < lookupValues; j++) {
                    multiplicands[j] = bitReader.readBits(valueBits);
                }
                // Only the final read is tested for the -1 failure value.
                if (multiplicands[lookupValues - 1] == -1) {
                    clear();
                    return -1;
                }
                break;
            default:
                clear();
                return -1;
        }

        return 0;
    }

    /**
     * Finds the largest v with v^dimensions <= entries. It starts from a floating-point root
     * estimate and steps by one until (v+1)^dimensions also exceeds entries. Example: entries 10
     * and dimensions 2 give an estimate of 3; 9 <= 10 and 16 > 10, so the result is 3. The <=
     * entries guards stop multiplying once a product passes entries, which keeps the longs from
     * overflowing.
     */
    private int lookup1Values() {
        int values = (int)Math.floor(Math.pow(entries, 1.0 / (double)dimensions));
        while (true) {
            long accumEntries = 1;
            long placeValues = 1;
            for (int i = 0; i < dimensions; i++) {
                if (accumEntries <= entries) {
                    accumEntries *= values;
                }
                if (placeValues <= entries) {
                    placeValues *= values + 1;
                }
            }
            if (accumEntries <= entries && placeValues > entries) {
                return values;
            }
            if (accumEntries > entries) {
                values--;
            } else {
                values++;
            }
        }
    }

    void clear() {
        
    }

    /**
     * Expands the multiplicands into entries * dimensions floats laid out entry by entry. Returns
     * null when lookupType has no table.
     */
    float[] buildValues() {
        if (lookupType != 1 && lookupType != 2) {
            return null;
        }

        float minimum = unpackFloat(minValue);
        float delta = unpackFloat(deltaValue);
        float[] values = new float[entries * dimensions];

        switch (lookupType) {
            // Each component picks a lattice value by reading i as digits in base lookupValues,
            // least significant digit first. Example: lookupValues 3 and entry 5 give offsets
            // 5%3=2, then (5/3)%3=1.
            case 1: 
                int lookupValues = lookup1Values();
                for (int i = 0; i < entries; i++) {
                    float before = 0.0f;
                    long indexDivisor = 1;
                    for (int j = 0; j < dimensions; j++) {
                        int multiplicandOffset = (int) ((i / indexDivisor) % lookupValues);
                        float val = Math.abs((float)multiplicands[multiplicandOffset]) * delta + minimum + before;
                        if (sequenceP != 0) {
                            before = val;
                        }
                        values[i * dimensions + j] = val;
                        // Once the divisor exceeds i, every later digit is 0, so growing it
                        // further would add nothing and could overflow.
                        if (indexDivisor <= i) {
                            indexDivisor *= lookupValues;
                        }
                    }
                }
                break;
            case 2: 
                for (int i = 0; i < entries; i++) {
                    float before = 0.0f;
                    for (int j = 0; j < dimensions; j++) {
                        // Type 2 uses each component's own multiplicand at the same entry-by-entry
                        // offset as the output.
                        float val = Math.abs((float)multiplicands[i * dimensions + j]) * delta + minimum + before;
                        if (sequenceP != 0) {
                            before = val;
                        }
                        values[i * dimensions + j] = val;
                    }
                }
                break;
        }

        return values;
    }

    
    /**
     * Decodes a packed float: the low 21 bits are the mantissa magnitude, bit 31 is its sign, and
     * bits 21 to 30 hold a biased exponent. The result is mantissa * 2^(exponent - 788); for
     * example, mantissa 1 with an exponent field of 788 gives 1.0.
     */
    static float unpackFloat(int integer) {
        float mantissa = integer & 0x1fffff;                
        float sexp = (integer & 0x7fe00000) >>> 21;        
        if ((integer & 0x80000000) != 0) {
            mantissa = -mantissa;
        }
        return ldexp(mantissa, (int)sexp - 20 - 768); 
    }

    /**
     * Scales by 2^exp in double precision and narrows to float once, at the end.
     */
    static float ldexp(float mantissa, int exp) {
        return (float)(mantissa * Math.pow(2.0, exp));
    }
}
