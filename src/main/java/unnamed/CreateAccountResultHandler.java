package unnamed;

/**
 * Receives login results.
 */
public interface CreateAccountResultHandler extends RequestErrorHandler
{
	/**
	 * Handler invoked when a LoginResult is received
	 */
	public void handle(LoginResult loginResult);
}
