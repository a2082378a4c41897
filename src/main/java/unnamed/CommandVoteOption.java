/*
 * A choice parameter whose options are the given votable commands, so a vote can name one;
 * getCommand casts the chosen value back to ServerCommand.
 */
package unnamed;

import java.util.List;

class CommandVoteOption extends ChoiceParameter {

	public CommandVoteOption(List votableCommands) {
		super("Command", "The command upon which to call a vote.",
				(ServerCommand[]) votableCommands.toArray(new ServerCommand[votableCommands.size()]), null);
	}

	public ServerCommand getCommand() {
		return (ServerCommand) value;
	}

	@Override
	public boolean validate(ColorOption event, String text) {
		return super.validate(event, text);
	}
}
