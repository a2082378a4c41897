package unnamed;

class MessageForwarder implements StyledTextCallback
{
	final ChatPanel owner;

	MessageForwarder(ChatPanel owner)
	{
		this.owner = owner;
	}

	/**
	 * Opens the chat line's text as a link.
	 */
	public void apply(StyledText message)
	{
		Game.openUrl(message.getText());
	}
}
