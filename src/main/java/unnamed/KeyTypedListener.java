/*
 * Applies the host's configuration on each typed key and ignores other event types.
 */
package unnamed;

class KeyTypedListener implements ActionEventListener {

	final GameHost		host;


	KeyTypedListener(GameHost host) {
		this.host = host;
	}


	public void handle( ActionInfo event ) {
		if (event.getAction() == UiEventType.KEY_TYPED) {
			host.applyConfig();
		}
	}
}
