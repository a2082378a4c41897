package unnamed;

/**
 * Passes every KEY_TYPED event to the host and ignores all other event types.
 */
class KeyTypedListener implements ActionListener2 {

	final GameHost		host;


	KeyTypedListener(GameHost host) {
		this.host = host;
	}


	public void a( ActionEvent2 event ) {
		if (event.a() == EventType.KEY_TYPED) {
			host.d();
		}
	}
}
