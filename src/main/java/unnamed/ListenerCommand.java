/*
 * A serializable command that carries a command name and a message. When executed, it looks up the
 * pending option registered under that name in the owner's input handler. It hands that option the
 * message, prefixed with the console's text color tag, and only logs an error if nothing is
 * registered.
 */
package unnamed;

import org.apache.log4j.Logger;

public class ListenerCommand extends ComponentBase {

	private static final Logger logger = Logger.getLogger(ListenerCommand.class);

	private String commandName;
	private String message;


	public ListenerCommand(Game game) {
		super(game);
	}


	@Override
	public void execute() {
		ColorOption option = getOwner().getInputHandler().getPending(commandName);
		if (option != null) {
			ConsoleWindow console = getOwner().getUiManager().getOverlay();
			String line = MarkupParser.colorTag(console.getTextColor()) + message;
			option.setOption(line, true);
		} else {
			logger.error("No listener found for command `" + commandName + "'");
		}
	}


	@Override
	public void read(BitInputStream in) {
		commandName = in.readString();
		message = in.readString();
	}


	@Override
	public void write(BitOutputStream out) {
		out.writeString(commandName);
		out.writeString(message);
	}


	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}


	public void setMessage(String message) {
		this.message = message;
	}
}
