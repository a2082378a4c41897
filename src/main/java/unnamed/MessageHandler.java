/*
 * Extends RequestErrorHandler with a handler that receives a LoginState.
 */
package unnamed;

public interface MessageHandler extends RequestErrorHandler {

	public void handle(LoginState state);

}
