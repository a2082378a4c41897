/*
 * Registers an "addFriend" command whose single option picks a player. Executing it reads that
 * player's UUID from the option's NamedId and sends a friend request through the session's friend
 * handler. Any IOException is logged and not rethrown. Both the default and the current value are
 * reported as null.
 */
package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddFriendCommand extends Command {
	private static final Logger LOG = Logger.getLogger(AddFriendCommand.class);
	
	private PlayerIdCompleter optNamedId;
	private Game game;

	public AddFriendCommand(Game game) {
		super("addFriend");
		this.game = game;
		optNamedId = new PlayerIdCompleter(game);
		setOptions(new OptionItem[]{optNamedId});
	}

	@Override
	protected void execute(ColorOption t, String ...args) {
		InviteInfo invite = new InviteInfo();
		invite.setUuid(((NamedId) optNamedId.getValue()).uuid);
		// Sends an invite carrying only the chosen UUID through the session's friend handler.
		try {
			game.getSession().getFriendHandler().sendFriendRequest(invite);
		} catch (IOException e) {
			LOG.error(e, e);
		}
	}

	@Override
	public String getDefaultValue() {
		return null;
	}

	@Override
	public String getCurrentValue() {
		return null;
	}
}
