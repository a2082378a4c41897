/*
 * A ColorOption that keeps a KickCommand reference and ignores every value passed to setOption.
 */
package unnamed;

class EmptyStatusListener extends ColorOption {
	final KickCommand command;

	EmptyStatusListener(KickCommand command) {
		this.command = command;
	}

	@Override
	public void setOption(String value, boolean quiet) {
		// do nothing
	}
}
