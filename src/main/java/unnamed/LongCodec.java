/*
 * Reads and writes a Long as one long on bit streams; INSTANCE is shared and the list and array
 * codecs wrap it. write unboxes, so a null value throws NullPointerException.
 */
package unnamed;

public class LongCodec implements Codec<Long>
{
    public static final LongCodec INSTANCE = new LongCodec();
    public static final ListCodec wrappedCodec = new ListCodec(LongCodec.INSTANCE);
    public static final ArraySerializer boxedCodec =
        new ArraySerializer(INSTANCE);

    public Long read(BitInputStream stream)
    {
        return Long.valueOf(stream.readLong());
    }

    public void write(Long value, BitOutputStream stream)
    {
        stream.writeLong(value.longValue());
    }
}
