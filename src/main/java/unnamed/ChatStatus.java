/*
 * Enum of chat statuses, each of whose toString returns the fixed label given to its constructor.
 */
package unnamed;

public enum ChatStatus {
	SAYS(""), LOGGED_IN("Online:"), LOGGED_OUT("Offline:"), PLAYING_GAME("Playing:");

	private String label;

	ChatStatus(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
