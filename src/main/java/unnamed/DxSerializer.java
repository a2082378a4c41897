package unnamed;

/**
 * Serializer for instances of the Option class.
 */
class DxSerializer implements Codec
{
    /**
     * Fields are read in the same order serialize writes them, flag first and then value;
     * reordering either side breaks the format.
     */
    public Option read(BitInputStream source)
    {
        Option result = new Option();
        result.setFlag(source.readBoolean());
        result.setValue((String)StringSerializer.arraySerializer
            .read(source));
        return result;
    }

    public void serialize(Option subject, BitOutputStream result)
    {
        result.writeBoolean(subject.getFlag());
        StringSerializer.arraySerializer.write(subject.getValue(), result);
    }

    public void write(Object value, BitOutputStream result)
    {
        serialize((Option)value, result);
    }
}
