/*
 * Pairs a game server with a thread, both held in package-visible fields.
 */
package unnamed;

class ServerThread {
	GameServer server;
	Thread thread;

	public ServerThread(GameServer server, Thread th) {
		this.server = server;
		thread = th;
	}
}
