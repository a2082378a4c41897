/*
 * A test command for listed users only: it sets the server sound volume from a percentage, then
 * resets game state.
 */
package unnamed;

public class EmCommand extends ServerCommand {

	private RangedIntParameter emValue = new RangedIntParameter("%", "x", 1, 999);

	public EmCommand(Game game) {
		super("testEM", game);
		setOptions(new OptionItem[] { emValue });
	}

	@Override
	protected void perform() {
		GameServer server = game.getServer();
		// The percentage maps to a factor, so 150 becomes 1.5f.
		server.getConfig().setSoundVolume(emValue.getValue() / 100f);
		server.getDataHandler().resetGameState();
	}

	@Override
	protected boolean handle(ColorOption e, final CommandUser sender, CommandContext context,
			final String[] args) {
		// Users outside the enabled set are told the command does not exist.
		if (!TestHealthMeterCommand.enabledUsers.contains(context.getPlayer().getVaporId())) {
			e.setOption(e.getFallbackColorName() + "That test command no longer exists.", false);
			return false;
		}

		e.setOption(e.getColorName() + "EM set to " + emValue.getValue() + "%.", false);
		return true;
	}

	@Override
	public String getCurrentValue() {
		// Reports the music volume as a rounded percentage, so 0.753 gives "75".
		return String.valueOf(Math.round(100f * game.getClientState().getStatsTable().getMusicVolume()));
	}

	@Override
	public String getDefaultValue() {
		return "100";
	}
}
