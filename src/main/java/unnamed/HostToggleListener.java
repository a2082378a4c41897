/*
 * Passes each toggle to the host dialog's owner as its next state, along with the owner's pending
 * screen.
 */
package unnamed;

class HostToggleListener implements BooleanListener {
	final GameKeyDialog host;

	HostToggleListener(GameKeyDialog host) {
		this.host = host;
	}

	@Override
	public void onStateChanged(boolean state) {
		host.owner.setNextState(state, host.owner.pendingScreen);
	}

}
