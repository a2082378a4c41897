/*
 * Lets voting players rebalance teams, but refuses with a message unless the current mode has
 * exactly two teams.
 */
package unnamed;

public class BalanceTeamsCommand extends ServerCommand {

	public BalanceTeamsCommand(Game game) {
		super("balanceTeams", game);
		setPermission(PlayerType.VOTE);
		setCooldown(.6d);
	}

	@Override
	protected void perform() {
		game.getServer().getDataHandler().balanceTeams();
	}

	@Override
	protected boolean handle(ColorOption e, final CommandUser sender, CommandContext context,
			final String[] args) {

		// Any team count other than two, such as one or three, rejects the command with a
		// fallback-coloured message and false.
		if (game.getMode().getTeams().size() != 2) {
			e.setOption(e.getFallbackColorName() + "Balance teams only applies to team game modes.", false);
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
