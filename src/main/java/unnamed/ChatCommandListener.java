/*
 * On a button click, copies the console's command field into the log, parses it against the
 * console's parent, and either runs the command or prints an invalid-command line in red. A
 * non-empty command is cleared from the field, and the command handler is hidden after every
 * click, whether the field was empty or not.
 */
package unnamed;

class ChatCommandListener implements ActionEventListener {

	final ConsoleWindow	console;


	ChatCommandListener(ConsoleWindow console) {
		this.console = console;
	}


	public void handle( ActionInfo event ) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			String command = console.commandField.getText();
			if (command.length() > 0) {
				console.appendLine(String.valueOf(MarkupParser.colorTag(console.chatLog.getFontMetrics())) + console.separator.getText() + command, false);

				CommandSpec spec =
						Command.parse(console.parent, command);
				Command cmd = spec.getCommand();
				// A null command means the text did not parse to any command, so its options are
				// ignored.
				if (cmd == null) {
					console.chatLog.append2(String.valueOf(MarkupParser.colorTag(RgbaColor.RED)), false);
					console.chatLog.append2("Invalid command : " + MarkupParser.colorTag(console.chatLog.getFontMetrics()) + "\"", false);
					console.chatLog.append3(command + "\"\n");
				} else {
					cmd.run(new ConsoleLineWriter(this), spec.getOptions());
				}

				console.commandField.setText("");
			}

			console.commandHandler.hide();
		}
	}
}
