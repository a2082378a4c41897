/*
 * Tags the server currently being played as a favorite when a link is triggered, then queues a
 * message saying so.
 */
package unnamed;

class FavoriteTagListener implements LinkListener {
	final ParentWindow owner;

	FavoriteTagListener(ParentWindow owner) {
		this.owner = owner;
	}

	public void handle(PlayerRecord player, EventArgs link) {
		// Returns quietly if anything in the chain is missing: the connection, its background, the
		// server state, the current server or the audio.
		if (owner.game.getUiManager().getConnection() == null
				|| owner.game.getUiManager().getConnection().getBackground() == null
				|| owner.game.getServerState() == null
				|| owner.game.getServerState().getState() == null
				|| owner.game.getUiManager()
						.getAudio() == null) {
			return;
		}
		GameServerInfo server = owner.game.getServerState().getState();
		// A server that is already a favorite is left alone and no message is queued.
		if (owner.game.getUiManager().getConnection().getBackground().isFavorite(server)) {
			return;
		}
		owner.game.getUiManager().getConnection().getBackground().addFavorite(server);
		StyledText kt = new StyledText();
		kt
				.appendText("Server " + server.getServerName()
						+ " has been tagged as a favorite.", true);
		owner.game.getUiManager()
				.getAudio().enqueue(kt);
	}

	public void handle(PlayerRecord player, PointerEvent e) {
		// Pointer events take the same path; the event itself is not used.
		handle(player, (EventArgs) null);
	}
}
