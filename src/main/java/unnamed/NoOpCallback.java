package unnamed;

class NoOpCallback implements Callback {
	/**
	 * Ignores the selection: this callback is for callers that need one but do not act on it.
	 */
	public void handle(Selection sprite) {
	}
}
