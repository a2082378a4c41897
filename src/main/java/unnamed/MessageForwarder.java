package unnamed;

class MessageForwarder implements MessageHandler
{
	final ChatPanel owner;

	MessageForwarder(ChatPanel owner)
	{
		this.owner = owner;
	}

	/**
	 * Opens the chat line's text as a link.
	 */
	public void handle(ChatLine message)
	{
		Game.openUrl(message.getText());
	}
}
