package unnamed;

public class AddFriendCommand extends Command {
	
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
		// The cast assumes the option holds a NamedId; an unset or other value fails here before
		// anything is sent.
		invite.setUuid(((NamedId) optNamedId.getValue()).uuid);
		// Sends an invite carrying only the chosen UUID over the session's current channel.
		game.getSession().getConnection().getChannel().send(invite);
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
