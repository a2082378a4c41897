package unnamed;

/**
 * Indicates which hardcore levels should be shown for a particular server list.
 */
public enum HardcoreFilterMode {

	/** All servers. */
	ALL("All"),

	/** Softcore only. */
	SOFTCORE_ONLY("Softcore"),

	/** Hardcore only. */
	HARDCORE_ONLY("Hardcore");

	/** The label for this mode. */
	String label;

	/**
	 * Initializes a new instance of the HardcoreFilterMode enumeration.
	 * 
	 * @param label
	 *            A string containing the display label for the mode.
	 */
	HardcoreFilterMode(final String label) {
		// The label is what toString shows in lists.
		this.label = label;
	}

	/**
	 * Converts this instance to a friendly string.
	 * 
	 * @return A string containing a friendly label of this instance.
	 */
	@Override
	public String toString() {
		// return the label
		return label;
	}
}
