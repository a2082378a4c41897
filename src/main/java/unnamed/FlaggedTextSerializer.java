/*
 * Codec that stores a flagged text as one boolean flag followed by its value, written by the
 * string array serializer. Read and serialize must keep this same field order.
 */
package unnamed;

/**
 * Serializer for instances of the FlaggedText class.
 */
class FlaggedTextSerializer implements Codec
{
    public FlaggedText read(BitInputStream source)
    {
        FlaggedText result = new FlaggedText();
        result.setFlag(source.readBoolean());
        result.setValue(StringSerializer.arraySerializer
            .read(source));
        return result;
    }

    public void serialize(FlaggedText subject, BitOutputStream result)
    {
        result.writeBoolean(subject.isFlag());
        StringSerializer.arraySerializer.write(subject.getValue(), result);
    }

    public void write(Object value, BitOutputStream result)
    {
        serialize((FlaggedText)value, result);
    }
}
