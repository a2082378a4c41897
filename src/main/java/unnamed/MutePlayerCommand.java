package unnamed;

/**
 * Mutes one chosen player for the local client session.
 */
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
	protected void execute(Event2 event, String ...args) {
		// Assumes a selection exists, otherwise getId throws.
		PlayerEntry player = (PlayerEntry) playerOption.getSelection();
		session.getClient().getSession().setMuted(player.getId(), true);
		event.reply(new StringBuilder(String.valueOf(event.getInfoPrefix()))
				.append("Player ")
				.append(player.getName())
				.append(" muted.")
				.toString(), true);
	}

	@Override
	public String getCurrentValue() {
		// This command has no current or default value.
		return null;
	}

	@Override
	public String getDefaultValue() {
		return null;
	}

}
