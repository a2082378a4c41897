package unnamed;

/**
 * Receives login results.
 */
public interface MessageHandler2 extends Listener3
{
	/**
	 * Handler invoked when a LoginResult is received
	 */
	public void handle(LoginResult loginResult);
}
