package unnamed;

/**
 * Told when the settings of a ConfigurationBundle have changed.
 */
public interface ConfigListener {
	/**
	 * Takes no arguments, so the listener must read the new values itself.
	 */
	public void onChange();
}
