/*
 * Codec that reads and writes Integer values as plain ints on bit streams. INSTANCE is declared
 * first, so the list and array serializers built from it never receive null.
 */
package unnamed;

public class IntegerSerializer implements Codec
{
	public static final IntegerSerializer INSTANCE = new IntegerSerializer();

	public static final ListCodec WRAPPED_SERIALIZER = new ListCodec(INSTANCE);
	public static final ArraySerializer COLLECTION_SERIALIZER = new ArraySerializer(INSTANCE);

	public Integer read(BitInputStream in)
	{
		return new Integer(in.readInt());
	}

	public void write(Integer value, BitOutputStream out)
	{
		out.writeInt(value.intValue());
	}

	public void write(Object object, BitOutputStream out)
	{
		this.write((Integer) object, out);
	}

}
