/*
 * Offers the session's friends as choices, each paired with a status text and sorted with the
 * friends panel's comparator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendNicknameChooser extends ChoiceParameter {

	private Game game;

	public FriendNicknameChooser(Game game) {
		super("Friend Nickname", "The nickname of your friend.", null, null);
		this.game = game;
	}

	@Override
	protected KeyPair[] getOptions() {
		// If the session is missing, its inner session is missing, or that inner session is not
		// ready, the choice list is empty.
		if (this.game.getSession() == null || this.game.getSession().getSession() == null
				|| !this.game.getSession().getSession().isReady()) {
			return new KeyPair[0];
		}

		List<KeyPair> options = new ArrayList<KeyPair>();

		List<EditableState> friends = this.game.getSession().getFriendHandler().getFriendList();
		// Collections.sort reorders the list returned by the friend handler in place.
		Collections.sort(friends, FriendsPanel.friendComparator);

		for (int i = 0; i < friends.size(); i++) {
			EditableState f = friends.get(i);

			// A game server address takes precedence and shows the server's name when its info is
			// known, or the raw address otherwise; after that come online and then offline.
			HostAddress address = f.getLayer().getGameServerIp();
			String status = null;
			if (address != null) {
				GameServerInfo server = this.game.getSession().getServerListHandler()
						.requestServerInfo(address, null);
				if (server != null) {
					status = "in game " + server.getServerName();
				} else {
					status = "in game " + address;
				}
			} else if (f.getLayer().isLoggedIn()) {
				status = "online";
			} else {
				status = "offline";
			}

			options.add(new KeyPair(f, status));
		}

		return options.toArray(new KeyPair[options.size()]);
	}

	protected String nickname(EditableState f) {
		return f.getName();
	}

	@Override
	protected String toDisplayString(Object obj) {
		// Choices are displayed by name only, without their status.
		return nickname((EditableState) obj);
	}
}
