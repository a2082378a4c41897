/*
 * Callback pair: onEvent receives a server and the thread it belongs to, and onComplete takes no
 * arguments.
 */
package unnamed;

public interface ServerStartCallback {
	public void onEvent(Thread serverThread, GameServer server);
	public void onComplete();
}
