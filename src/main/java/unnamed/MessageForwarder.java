package unnamed;

class MessageForwarder implements MessageHandler
{
	final ChatPanel owner;

	MessageForwarder(ChatPanel owner)
	{
		this.owner = owner;
	}

	/**
	 * Shows the chat text as a game-wide notice.
	 */
	public void handle(ChatLine message)
	{
		Game.showNotice(message.getText());
	}
}
