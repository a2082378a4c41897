package unnamed;

import org.lwjgl.input.Keyboard;

/**
 * Joins the server selected in the list when Enter is pressed on it.
 */
class ResizeListener implements KeyboardListener {
	final ServerListScreen owner;

	ResizeListener(ServerListScreen owner) {
		this.owner = owner;
	}

	public void onKey(KeyboardEvent event) {
		// A consumed event is left to whoever consumed it.
		if (event.isPressed() && event.getKeyCode() == Keyboard.KEY_RETURN && !event.isConsumed()) {
			GameServerInfo server = owner.serverList.getSelectedServer();
			if (server != null) {
				// The event is cleared only when a server is selected; with none, Enter passes on.
				event.clearState();
				owner.onServerSelected(server);
			}
		}
	}
}
