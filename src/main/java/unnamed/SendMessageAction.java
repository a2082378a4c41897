package unnamed;

/**
 * Sends a message to chat on behalf of the user.
 * 
 */
public class SendMessageAction extends ComponentBase
{
	private String message = "";
	private int repeatCount;

	public SendMessageAction(Game game)
	{
		super(game);
	}
	
	public SendMessageAction( Game game, String message, int repeatCount )
	{
		this(game);
		this.message = message;
		this.repeatCount = repeatCount;
	}

	@Override
	public void execute()
	{
		// Check if the entity can get a message in the chat.
		if( !this.getOwner().isWindowed() )
		{
			return;
		}
		
		StringResolver settings = ServiceLocator.getSettings();
		// The message is resolved through the settings before display and tagged with the chat
		// colour prefix.
		this.getOwner().getClientState().addChatLine( ChatBox.COLOR_TAG + settings.resolve(this.message ), false );
		// repeatCount is treated as 1-based here, so 1 selects entry 0.
		this.getOwner().getClientState().getQuickCommands().addVote( this.repeatCount - 1 );
	}

	public void read( BitInputStream in )
	{
		this.message = in.readString();
		// Eight bits limit the count to 0 to 255, so larger values written here do not come back
		// the same.
		this.repeatCount = in.readUnsigned( 8 );
	}

	public void write( BitOutputStream out )
	{
		out.writeString( this.message );
		out.writeBits( 8, this.repeatCount );
	}
}
