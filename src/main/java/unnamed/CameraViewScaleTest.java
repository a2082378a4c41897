/*
 * Server command testCameraViewScale with one option bounded to 40–300; performing it hands the
 * value to the server config's ping-limit setter and resets the game state.
 */
package unnamed;

public class CameraViewScaleTest extends ServerCommand {
	private RangedIntParameter scaleOption = new RangedIntParameter("%scale",
			"camera view scale factor", 40, 300);

	public CameraViewScaleTest(Game game) {
		super("testCameraViewScale", game);
		setOptions(scaleOption);
	}

	@Override
	protected void perform() {
		GameServer server = game.getServer();
		server.getConfig().setPingLimit(scaleOption.getValue());
		server.getDataHandler().resetGameState();
	}

	@Override
	protected boolean handle(ColorOption participant, CommandUser player, CommandContext handler, String[] parameters) {
		return true;
	}

	@Override
	public String getCurrentValue() {
		// Shows the base scale as a percentage, e.g. 1.25 becomes 125, comparable with the default
		// of 100.
		return String.valueOf(Math.round(game.getClientState().getStatsTable().getBaseScale() * 100));
	}

	@Override
	public String getDefaultValue() {
		return "100";
	}
}
