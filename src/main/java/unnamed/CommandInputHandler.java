/*
 * Handles one line typed into the console. Input that PathUtils.isRooted accepts is parsed and run
 * as a local command, with its leading slash stripped. Any other input is sent to the server as a
 * chat request.
 */
package unnamed;

class CommandInputHandler
	implements StringCallback
{
	final Colors console;

	CommandInputHandler(Colors console)
	{
		super();
		this.console = console;
	}
	
	public void accept(String s)
	{
		if(PathUtils.isRooted(s))
		{
			String command = PathUtils.stripLeadingSlash(s);
			CommandSpec commandspec = Command.parse(console.getGameState()
					.getInputHandler(), command);
			// The typed line is echoed unless the parsed command's channel is rejected. An unknown
			// (null) command is still echoed, so the invalid-command notice appears after the
			// line.
			if(commandspec.getCommand() == null || console.acceptsChannel(commandspec.getCommand()))
			{
				// Only an RconPasswordCommand echo passes false as addChatLine's second argument;
				// every other echo passes true.
				boolean isPassword = commandspec.getCommand() instanceof RconPasswordCommand;
				console.addChatLine(s, !isPassword);
			}
			

			// A null command produces a red "Invalid command" line, with the stripped text shown
			// in light gray.
			if(commandspec.getCommand() != null)
				commandspec.getCommand().run(
						new ForwardingMessageListener(this), commandspec.getOptions());
			else
				console.addChatLine(new StringBuilder().append(MarkupParser.colorTag(RgbaColor.RED)).append(
						"Invalid command : \"").append(MarkupParser.colorTag(RgbaColor.LIGHT_GRAY))
						.append(command).append(MarkupParser.colorTag(RgbaColor.RED)).append("\"\n")
						.toString(), false);
		} else
		{
			// Releases the keys held while typing before queuing the server request.
			console.getGameState().getInput().clearKeys();
			// The console's player id and chatTeamOnly flag travel with the text in the request.
			ScriptedCondition consolerequest = new ScriptedCondition(
					console.getGameState(), console.getPlayerId(), console.chatTeamOnly, s);
			console.getGameState().getServerState().send(consolerequest);
		}
	}
}
