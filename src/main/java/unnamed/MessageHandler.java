package unnamed;

public interface MessageHandler extends Listener3 {

	/**
	 * Called with the login state to handle.
	 */
	public void handle(LoginState state);

}
