/*
 * Text option for the hosted server's player cap. applyValue accepts only whole numbers from 2 to
 * 24 and otherwise throws an AltitudeException with a user-facing message. onEnable writes the
 * text into the settings' maximum player count, and onDisable copies that count back into the
 * text.
 */
package unnamed;

class PlayerCountOption extends TextOption {
	final HostedServerSettings owner;

	PlayerCountOption(HostedServerSettings outterThis, String value, String cue,
			StringConstraint... rules) {
		super(value, cue, rules);
		this.owner = outterThis;
	}

	@Override
	protected void applyValue(String text) throws AltitudeException {
		int x;
		try {
			x = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new AltitudeException("Value must be a number.");
		}
		// So "1" and "25" fail while "2" and "24" pass; applyValue only checks and stores nothing.
		if (x < 2) {
			throw new AltitudeException("Number of players cannot be less than 2.");
		}
		if (x > 24) {
			throw new AltitudeException("Number of players cannot be more than 24.");
		}
	}

	@Override
	protected void onEnable(Settings data) {
		// parseInt throws on text that is not a number.
		data.setMaxPlayers(Integer.parseInt(value));
	}

	@Override
	protected void onDisable(Settings data) {
		value = Integer.toString(data.getMaxPlayers());
	}
}
