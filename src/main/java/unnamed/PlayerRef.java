package unnamed;

import java.util.UUID;

/**
 * A player chosen by PlayerID in a command argument: the slot id typed at the console, the
 * player's vapor id and name. Its text form is the PlayerID, so completion and matching use it.
 */
public class PlayerRef {
	private final int playerId;
	private final UUID id;
	private final String name;

	public PlayerRef(int playerId, UUID id, String name) {
		this.playerId = playerId;
		this.id = id;
		this.name = name;
	}

	/** The slot id shown by listPlayers. */
	public int getPlayerId() {
		return playerId;
	}

	/** The player's vapor id. */
	public UUID getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		// Only the slot id is printed, so two refs with the same slot give the same text even when
		// their ids or names differ.
		return String.valueOf(playerId);
	}
}
