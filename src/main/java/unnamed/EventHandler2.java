package unnamed;

/**
 * Handler that is called with a player's state.
 */
public interface EventHandler2 extends MessageHandler3
{
	public void handleEvent( PlayerState state );
}
