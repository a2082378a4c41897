package unnamed;

/**
 * Callback taking a server and the thread running it, plus a completion signal.
 */
public interface Callback2 {
	public void onEvent(Thread serverThread, GameServer server);
	public void onComplete();
}
