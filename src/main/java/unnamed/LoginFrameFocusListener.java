/*
 * Enables the screen's form when a FOCUSED event arrives; other event types are ignored.
 */
package unnamed;

class LoginFrameFocusListener implements ActionEventListener {

	final Screen owner;

	LoginFrameFocusListener(Screen screen) {
		this.owner = screen;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.FOCUSED) {
			this.owner.setFormEnabled(true);
		}
	}
}
