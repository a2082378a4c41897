/*
 * Server command testPlaneScale that takes one integer from 40 to 300. Running it stores that
 * value through setMaxBots and then resets the server's game state.
 */
package unnamed;

public class PlaneScaleTest extends ServerCommand {
	private RangedIntParameter planeScale = new RangedIntParameter("%scale",
			"plane scale factor", 40, 300);

	public PlaneScaleTest(Game game) {
		super("testPlaneScale", game);
		this.setOptions(new OptionItem[] { this.planeScale });
	}

	@Override
	protected void perform() {
		GameServer screen = this.game.getServer();
		screen.getConfig().setMaxBots(this.planeScale.getValue());
		screen.getDataHandler().resetGameState();
	}

	@Override
	protected boolean handle(ColorOption user, CommandUser serverPlayer,
			CommandContext commandContext, String[] command) {
		return true;
	}

	@Override
	public String getCurrentValue() {
		// Reports the client stats table scale as a percentage, so 1.25 gives "125", in the same
		// form as the default "100".
		return String.valueOf(Math.round(this.game.getClientState().getStatsTable().getScale()
				.floatValue() * 100.0F));
	}

	@Override
	public String getDefaultValue() {
		return "100";
	}
}
