package unnamed;

class FlaggedTextCodec implements Codec
{
	@Override
	public FlaggedText read(BitInputStream reader)
	{
		FlaggedText e = new FlaggedText();
		e.setFlag(reader.readBoolean());
		e.setText(reader.readString());
		return e;
	}

	public void write(FlaggedText e, BitOutputStream writer)
	{
		writer.writeBoolean(e.getFlag());
		// Null text is written as an empty string, so reading it back never yields null.
		writer.writeString( (e.getText() == null) ? "" : e.getText() );
	}
	
	@Override
	public void write(Object value, BitOutputStream writer)
	{
		write((FlaggedText)value, writer);
	}
}
