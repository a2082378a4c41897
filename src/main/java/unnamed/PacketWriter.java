/*
 * Writes and reads a PacketType as its ordinal, using the fewest bits that hold every ordinal. For
 * example, 10 types take 4 bits.
 */
package unnamed;

public class PacketWriter {
    private static PacketType[] values = PacketType.values();
    private final static int bits = MathUtils.ceilLog2(PacketType.values().length);

    protected static void writeEnum(PacketType type, BitOutputStream bitstream) {
        bitstream.writeBits(bits, type.ordinal());
    }

    protected static PacketType readEnum(BitInputStream bitstream) {
        // A read value past the last ordinal throws ArrayIndexOutOfBoundsException. With 10 types,
        // 4 bits can read up to 15.
        return values[bitstream.readUnsigned(bits)];
    }
}
