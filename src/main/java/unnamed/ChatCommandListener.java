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
			String command = console.commandField.i();
			if (command.length() > 0) {
				console.a(String.valueOf(ColorCode.a(console.c.m())) + console.d.g() + command, false);

				CommandSpec spec =
						Command.a(console.f, command);
				Command cmd = spec.b();
				if (cmd == null) {
					console.c.b(String.valueOf(ColorCode.a(RgbaColor.RED)), false);
					console.c.b("Invalid command : " + ColorCode.a(console.c.m()) + "\"", false);
					console.c.b(command + "\"\n");
				} else {
					cmd.b(new CommandOutput(this), spec.c());
				}

				// The field is cleared only when something was entered.
				console.commandField.a("");
			}

			console.g.b();
		}
	}
}
