/*
 * Dialog callback that resets the owning game when the chosen value matches the first command,
 * ignoring case, and disables the dialog either way.
 */
package unnamed;

class CommandListener implements PropertyWriter {
	final PortChangeListener owner;
	private final String[] commands;

	CommandListener(PortChangeListener owner, String[] commands) {
		super();
		this.owner = owner;
		this.commands = commands;
	}

	public void applyValue(DialogWindow dialog, Object result, String value) {
		if (value.equalsIgnoreCase(commands[0])) {
			owner.owner.resetGame();
		}
		dialog.setEnabled(false);
	}
}
