/*
 * Serializes a FlaggedText as its boolean flag and then its string, and reads them back in that
 * same order.
 */
package unnamed;

class FlaggedTextCodec implements Codec
{
	@Override
	public FlaggedText read(BitInputStream reader)
	{
		FlaggedText e = new FlaggedText();
		e.setFlag(reader.readBoolean());
		e.setValue(reader.readString());
		return e;
	}

	public void write(FlaggedText e, BitOutputStream writer)
	{
		writer.writeBoolean(e.isFlag());
		// A null value is written as an empty string, so it reads back as empty text.
		writer.writeString( (e.getValue() == null) ? "" : e.getValue() );
	}
	
	@Override
	public void write(Object value, BitOutputStream writer)
	{
		write((FlaggedText)value, writer);
	}
}
