package unnamed;

/**
 * Codec for InviteMessage: the sent flag, then the message text.
 */
class InviteMessageCodec implements Codec<InviteMessage>
{
	public InviteMessage read(BitInputStream reader)
	{
		InviteMessage message = new InviteMessage();
		// Fields are read in the order write puts them; changing either side misreads the stream.
		message.setInviteSent(reader.readBoolean());
		// A message written as null reads back as an empty string, not null.
		message.setMessage(reader.readString());
		return message;
	}

	public void write(InviteMessage message, BitOutputStream writer)
	{
		writer.writeBoolean(message.isInviteSent());
		// Null text is written as an empty string, as FlaggedTextCodec does.
		writer.writeString((message.getMessage() == null) ? "" : message.getMessage());
	}
}
