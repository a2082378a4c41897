/*
 * Codec storing a ValueHolder as a single long. read builds a new holder, and the Object overload
 * casts, throwing ClassCastException for other types.
 */
package unnamed;

class ValueSerializer
	implements Codec
{
	ValueSerializer()
	{
	}

	public ValueHolder read(BitInputStream in)
	{
		ValueHolder value = new ValueHolder();
		value.setValue(in.readLong());
		return value;
	}

	public void write(ValueHolder value, BitOutputStream out)
	{
		out.writeLong(value.getValue());
	}

    public void write(Object o, BitOutputStream bitOutputStream)
    {
        write((ValueHolder) o, bitOutputStream);
    }
}
