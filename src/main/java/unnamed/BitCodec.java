/*
 * Static helpers for fixed-width bit fields: one masks a value to its low bits before writing, the
 * other reads a field back as the value nearest a base.
 */
package unnamed;

import org.apache.log4j.Logger;

public class BitCodec
{
    private final static Logger LOG = Logger.getLogger(BitCodec.class);

    public static void writeBits(final BitOutputStream bitstream, final int bits, final int value)
    {
        int mask = (1 << bits) - 1;
        bitstream.writeBits(bits, value & mask);
    }

    public static int readWrapped(final BitInputStream bitstream, final int bits, final int base)
    {
        int diff = bitstream.readUnsigned(bits) - base;
        int wrap = (1 << bits);

        while (diff < 0)
        {
            diff += wrap;
        }

        // Example with 4 bits and base 14: reading 1 gives diff -13, then 3 after wrapping; 3 is
        // not above 8, so 17 is returned.
        if (diff > (wrap / 2))
        {
            diff -= wrap;
        }

        return base + diff;
    }
}
