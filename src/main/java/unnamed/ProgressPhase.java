package unnamed;

/**
 * The phases of a resource update whose progress is reported, in bytes, to a MessageSink.
 */
public enum ProgressPhase {
	DOWNLOAD("Downloading"), EXTRACT("Extracting");

	private final String label;

	private ProgressPhase(String label) {
		this.label = label;
	}

	/**
	 * A status line such as "Downloading 120 of 480 KB (25%)".
	 */
	public String describe(int current, int total) {
		// Long arithmetic keeps 100 * current from overflowing int. A total of zero or less reads
		// as 100%.
		int percent = total > 0 ? (int) (100L * current / total) : 100;
		// Integer division by 1024, so 122880 of 491520 gives "120 of 480 KB (25%)", and anything
		// under 1 KB shows as 0.
		return label + " " + (current / 1024) + " of " + (total / 1024) + " KB (" + percent + "%)";
	}
}
