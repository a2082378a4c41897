package unnamed;

public class UnmuteCommand extends Command {
	private Game game;
	private PlayerIdArgument playerArg;

	public UnmuteCommand(Game game) {
		super("unmutePlayer");
		this.game = game;

		playerArg = new VisibleEntryList(this, game);
		setParameters(new OptionItem[] { playerArg });
	}

	@Override
	protected void execute(ColorOption target, String... args) {
		// The value comes from the one parameter registered in the constructor.
		PlayerSelection player = (PlayerSelection) playerArg.getValue();
		game.getClient().getMuteList().setPlayerMuted(player.getId(), false);
		// The reply is prefixed with the target's colour name.
		target.setOption(target.getColorName() + "Player " + player.getName() + " unmuted.", true);
	}

	@Override
	public String getUsage() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
