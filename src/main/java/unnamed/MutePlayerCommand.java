/*
 * Chat command "mutePlayer" that marks the chosen player as muted in client state and replies with
 * a confirmation prefixed by the event's color name.
 */
package unnamed;

public class MutePlayerCommand extends Command {

	private Game session;
	private PlayerIdArgument playerOption;

	public MutePlayerCommand(Game session) {
		super("mutePlayer");
		this.session = session;
		
		playerOption = new FilteredPlayerArray(this, session);
		
		setOptions(new OptionItem[] { this.playerOption });
	}

	@Override
	protected void execute(ColorOption event, String ...args) {
		// A value that is not a PlayerRef throws ClassCastException here.
		PlayerRef player = (PlayerRef) playerOption.getValue();
		session.getClientState().setPlayerMuted(player.getId(), true);
		event.setOption(new StringBuilder(String.valueOf(event.getColorName()))
				.append("Player ")
				.append(player.getName())
				.append(" muted.")
				.toString(), true);
	}

	/**
	 * This command has no current or default value, so both methods return null.
	 */
	@Override
	public String getCurrentValue() {
		return null;
	}

	@Override
	public String getDefaultValue() {
		return null;
	}

}
