/*
 * Text option that copies the rcon password from the settings on disable and writes its current
 * value back on enable, while applyValue does nothing.
 */
package unnamed;

// rcon password
class RemoteConsolePasswordOption extends TextOption {

	final HostedServerSettings owner;

	RemoteConsolePasswordOption(HostedServerSettings owner, String label, String val,
			StringConstraint... validators) {
		super(label, val, validators);
		this.owner = owner;
	}

	@Override
	protected void applyValue(String v) {
	}

	@Override
	protected void onDisable(Settings config) {
		this.value = config.getRconPassword();
	}

	@Override
	protected void onEnable(Settings config) {
		config.setRconPassword(this.value);
	}

}
