package unnamed;

class ChatCommandListener implements ActionEventListener {

	final ConsoleWindow	console;


	ChatCommandListener(ConsoleWindow console) {
		this.console = console;
	}


	public void handle( ActionInfo event ) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			// Echoes the command, then runs it; unknown commands print an error instead of
			// running.
			String command = console.commandField.getText();
			if (command.length() > 0) {
				console.a(String.valueOf(MarkupParser.colorTag(console.c.m())) + console.d.g() + command, false);

				CommandSpec spec =
						Command.parse(console.f, command);
				Command cmd = spec.getCommand();
				if (cmd == null) {
					console.c.b(String.valueOf(MarkupParser.colorTag(RgbaColor.RED)), false);
					console.c.b("Invalid command : " + MarkupParser.colorTag(console.c.m()) + "\"", false);
					console.c.b(command + "\"\n");
				} else {
					cmd.run(new ConsoleLineWriter(this), spec.getOptions());
				}

				// The field is cleared only when something was entered.
				console.commandField.setText("");
			}

			console.g.b();
		}
	}
}
