/*
 * Carries one command string between peers through read and write, and on execute runs it against
 * the currently selected context. execute parses the text with the owner's input handler and runs
 * only ServerCommand results, passing a CommandReplySender for replies and the context's vote
 * session as the user. An empty command or a non-server command is logged as an error and dropped.
 */
package unnamed;

import org.apache.log4j.Logger;

public class CommandHandler extends ComponentBase {
	private static final Logger logger = Logger.getLogger(CommandHandler.class);

	String command;

	public CommandHandler(Game world) {
		super(world);
	}

	public CommandHandler(Game world, String command) {
		super(world);
		this.command = command;
	}

	@Override
	public void execute() {
		CommandContext context = getSelected();
		// This check runs before parsing, so the parser never sees null; the context is read first
		// only to name the player in the log.
		if (command == null || command.length() == 0) {
			logger.error("Got a null or zero length command. This should not be possible. command=`" + command + "'" + " from `" + context.getPlayer().getNickName() + "'");
			return;
		}

		CommandSpec spec = Command.parse(getOwner().getInputHandler(), command);
		// An unparsable command ends here without a log entry from this method.
		if (spec == null) {
			return;
		}

		Command parsedCommand = spec.getCommand();
		if (!(parsedCommand instanceof ServerCommand)) {
			logger.error("Received a non server command `" + command + "' from `" + context.getPlayer().getNickName() + "'");
			return;
		}

		ServerCommand serverCommand = (ServerCommand) parsedCommand;
		CommandUser user = getOwner().getInputHandler().getVoteSession(context);
		serverCommand.execute(new CommandReplySender(this, context), user, context, spec.getOptions());
	}

	public void read(BitInputStream stream) {
		command = stream.readString();
	}

	public void write(BitOutputStream stream) {
		stream.writeString(command);
	}

	@Override
	public boolean isValid() {
		// Always false, whatever the command holds.
		return false;
	}

}
