/*
 * Offers Vapor IDs as choices, rebuilt on every getOptions call from two sources merged in a
 * HashSet. One source is friend-map entries whose model is not visible, mobile, friend or invited.
 * The other is players in the client player list who are absent from the friend map and are not
 * the local player. Removing duplicates depends on KeyPair equality, and options come in the set's
 * iteration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlayerIdCompleter extends ChoiceParameter {

	protected Game game;

	public PlayerIdCompleter(Game game) {
		super("VaporID", "Enter the Vapor ID from the list", null, null);

		this.game = game;
	}

	@Override
	protected KeyPair[] getOptions() {
		List ids = collectKeys();
		return (KeyPair[]) ids.toArray(new KeyPair[ids.size()]);
	}

	protected List collectKeys() {
		Set keys = new HashSet();

		addEditableKeys(keys);
		addConnectedKeys(keys);

		return new ArrayList(keys);
	}

	private void addEditableKeys(Set keys) {
		for (EditableState entity : (Collection<EditableState>) this.game.getSession().getFriendHandler().getPlayerMap()
				.values()) {
			if (entity.getModel().isVisible() || entity.getModel().isMobile()
					|| entity.getModel().isFriend() || entity.getModel().isInvited())
				continue;

			String description = entity.getInfo().getNickName();
			keys.add(new KeyPair(new NamedId(entity.getInfo().getVaporId(), entity.getName()),
					description));
		}
	}

	private void addConnectedKeys(Set keys) {
		// With no server state, nothing from the player list is added.
		if (this.game.getServerState().getState() == null)
			return;

		Map players = this.game.getSession().getFriendHandler().getPlayerMap();

		List slots = this.game.getClientState().getPlayers();
		for (int i = 0; i < slots.size(); i++) {
			PlayerSlot slot = (PlayerSlot) slots.get(i);
			if (slot.getPlayer().getProfile().getVaporId().equals(PlayerSlot.EMPTY_ID))
				continue;

			UUID uuid = slot.getPlayer().getProfile().getVaporId();

			// Players in the friend map are left to the other source's filter, so a visible or
			// friend entry appears in neither source.
			boolean inWorld = players.get(uuid) != null;
			boolean isLocalPlayer = uuid
					.equals(this.game.getSession().getSession().getState().getVaporId());

			if (!inWorld && !isLocalPlayer) {
				String name = slot.getPlayer().getProfile().getNickName();
				String description = slot.getPlayer().getProfile().getNickName();
				NamedId id = new NamedId(uuid, name);
				keys.add(new KeyPair(id, description));
			}
		}
	}
}
