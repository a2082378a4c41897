package unnamed;

public interface MessageHandler extends Listener {

	/**
	 * Called with the login state to handle.
	 */
	public void handle(LoginState state);

}
