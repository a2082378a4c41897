/*
 * Encodes an EncodedRecord as its identifier through HostAddress.ADDRESS_SERIALIZER, then a 10-bit
 * length, then the raw bytes; read takes the same three parts in the same order to rebuild the
 * record. Any throwable, checked ones included, is rethrown unchanged through sneakyThrow.
 */
package unnamed;

class KeyedBytesSerializer implements Codec {
    public void write(EncodedRecord m, BitOutputStream out) {
        try {
            HostAddress.ADDRESS_SERIALIZER.write(m.getIdentifier(), out);
            // The length field is 10 bits wide, so read sizes its array from a value between 0 and
            // 1023.
            out.writeBits(10, m.getData().length);
            out.write(m.getData());
        } catch (Throwable t) {
            // The throw keeps the compiler satisfied; sneakyThrow itself throws and never returns.
            throw sneakyThrow(t);
        }
    }

    public EncodedRecord read(BitInputStream in) {
        try {
            HostAddress addr = HostAddress.ADDRESS_SERIALIZER.read(in);
            byte[] data = new byte[in.readUnsigned(10)];
            in.read(data);
            return new EncodedRecord(addr, data);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void write(Object o, BitOutputStream out) {
        write((EncodedRecord) o, out);
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
