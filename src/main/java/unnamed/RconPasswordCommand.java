/*
 * Handles the rconPassword command. handle only stores the sender and origin, so it must run
 * before perform. perform checks that rcon is enabled and that the password authorizes the origin,
 * then replies to the sender: the fallback color on failure, the normal color on success.
 */
package unnamed;

/**
 * Admin command for authenticating this player for use with rcon.
 */
public class RconPasswordCommand extends ServerCommand {
	private ColorOption sender;
	private CommandUser origin;
	private PasswordOption passwordParam = new PasswordOption();

	public RconPasswordCommand(Game g) {
		super("rconPassword", g);
		setOptions(new OptionItem[] { passwordParam });
		setPermission(PlayerType.ADMINISTRATOR);
		setPermission(PlayerType.ANONYMOUS);
	}

	public String getCurrentValue() {
		return null;
	}

	public String getDefaultValue() {
		return null;
	}

	protected boolean handle(ColorOption sender, CommandUser origin,
			CommandContext ctx, String[] args) {
		this.sender = sender;
		this.origin = origin;
		return true;
	}

	protected void perform() {
		if (!game.getServer().getConfig()
				.isRconEnabled()) {
			// Each reply passes false with the failure messages and true with the success message.
			sender.setOption(sender.getFallbackColorName()
							+ "Rcon is disabled on this server.",
					false);
			return;
		}

		if (!game.getInputHandler().tryAuthorize(origin,
				passwordParam.getPassword())) {
			sender.setOption(
					sender.getFallbackColorName()
							+ "Invalid password.",
					false);
			return;
		}

		sender.setOption(sender.getColorName()
				+ "Rcon authentication successful.", true);
	}

}
