/*
 * Console command "unmutePlayer" with one player argument; it clears that player's mute flag in
 * the client state and writes a confirmation line to the target.
 */
package unnamed;

public class UnmuteCommand extends Command {
	private Game game;
	private PlayerIdArgument playerArg;

	public UnmuteCommand(Game game) {
		super("unmutePlayer");
		this.game = game;

		playerArg = new VisibleEntryList(this, game);
		setOptions(new OptionItem[] { playerArg });
	}

	@Override
	protected void execute(ColorOption target, String... args) {
		// The argument value is assumed to be a PlayerRef that the command framework has already
		// parsed.
		PlayerRef player = (PlayerRef) playerArg.getValue();
		game.getClientState().setPlayerMuted(player.getId(), false);
		// The message is prefixed with the target's colour name; true is passed as the second
		// argument.
		target.setOption(target.getColorName() + "Player " + player.getName() + " unmuted.", true);
	}

	@Override
	public String getCurrentValue() {
		return null;
	}

	@Override
	public String getDefaultValue() {
		return null;
	}
}
