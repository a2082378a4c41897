package unnamed;

public class BalanceTeamsCommand extends Command2 {

	public BalanceTeamsCommand(Game game) {
		super("balanceTeams", game);
		setPermission(PlayerType.VOTE);
		setCooldown(.6d);
	}

	@Override
	protected void perform() {
		game.getServer().getShip().getDataHandler().balanceTeams();
	}

	@Override
	protected boolean handle(Event2 e, final PlayerInfo2 sender, CommandContext context,
			final String[] args) {

		// Only matches with exactly two teams are accepted; any other team count gets a reply and
		// is rejected.
		if (game.getMatch().getTeams().size() != 2) {
			e.reply(e.getPrefix() + "Balance teams only applies to team game modes.", false);
			return false;
		}
		return true;
	}

	@Override
	public String getCurrentValue() {
		return "";
	}

	@Override
	public String getDefaultValue() {
		return "";
	}
}
