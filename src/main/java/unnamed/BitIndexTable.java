/*
 * Keeps a table of LiteralByteEncoder slots addressed by the low bits of a position joined with
 * the top bits of the previous byte. configure must run before clear or lookup, because both read
 * slots and the bit counts it sets.
 */
package unnamed;

class BitIndexTable {
    
    final Encoder owner;
    LiteralByteEncoder[] slots;
    int highBits;
    int lowBits;
    int lowMask;

    BitIndexTable(Encoder owner) {
        this.owner = owner;
    }

    /**
     * Rebuilds only when the table is missing or the bit counts change; e.g. low 2 and high 3 give
     * 1 << 5 = 32 fresh slots.
     */
    public void configure(int low, int high) {
        if (slots != null && highBits == high && lowBits == low) {
            return;
        }

        lowBits = low;
        lowMask = (1 << low) - 1;
        highBits = high;

        int count = 1 << (high + low);

        slots = new LiteralByteEncoder[count];

        for (int i = 0; i < count; i++) {
            slots[i] = new LiteralByteEncoder(this);
        }
    }

    public void clear() {
        int count = 1 << (highBits + lowBits);
        for (int i = 0; i < count; i++) {
            slots[i].reset();
        }
    }

    public LiteralByteEncoder lookup(int index, byte previous) {
        // Masking previous with 0xff makes the byte unsigned first. For example, low 2, high 3,
        // index 6 and previous 0xE0 give (6 & 3) << 3 = 16 plus 224 >>> 5 = 7, which is slot 23.
        return slots[((index & lowMask) << highBits)
                + ((previous & 0xff) >>> (8 - highBits))];
    }
}
