/*
 * Server command "testHM" that only players whose id is in enabledUsers may run. handle checks
 * that set and replies. perform sets the server's music volume from the option's percent value and
 * resets the server's game state.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class TestHealthMeterCommand extends ServerCommand {

	/**
	 * Static and shared by all instances. Each constructor call adds the same id, and the set
	 * keeps it only once.
	 */
	public static final Set enabledUsers = new HashSet();

	private RangedIntParameter amountOption;

	public TestHealthMeterCommand(Game session) {
		super("testHM", session);
		enabledUsers.add(UUID.fromString("00000000-0000-4000-8000-000000000001"));

		// Percent option bounded by 1 and 999.
		amountOption = new RangedIntParameter("%", "x", 1, 999);

		setOptions(new OptionItem[] { this.amountOption });
	}

	@Override
	protected void perform() {
		GameServer server = game.getServer();

		// For example, an option of 150 gives a volume of 1.5.
		server.getConfig().setMusicVolume(this.amountOption.getValue() / 100.0F);
		server.getDataHandler().resetGameState();
	}

	@Override
	protected boolean handle(ColorOption receiptHandle,
			CommandUser player, CommandContext context,
			String[] tokens) {
		// Players not in the set get an error reply and false; others get a confirmation showing
		// the option value and true.
		if (enabledUsers.contains(context.getPlayer().getVaporId())) {
			// okay to run
		} else {
			receiptHandle
					.setOption(new StringBuilder(String.valueOf(receiptHandle
							.getFallbackColorName())).append(
							"That test command no longer exists.")
							.toString(), false);
			return false;
		}

		receiptHandle.setOption(new StringBuilder(String.valueOf(receiptHandle
				.getColorName()))
				.append("HM set to ")
				.append(amountOption.getValue())
				.append("%.").toString(), false);
		return true;
	}

	@Override
	public String getCurrentValue() {
		// Reports the client's sfx volume as a rounded percent; for example, 0.456 becomes 46.
		return String.valueOf(Math.round(game.getClientState().getStatsTable().getSfxVolume() * 100f));
	}

	@Override
	public String getDefaultValue() {
		return "100";
	}
}
