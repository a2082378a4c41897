/*
 * On a button click, submits the screen's credentials unless the rememberMe element's
 * fireFocusGained call returns true.
 */
package unnamed;

class RememberMeToggleListener implements ActionEventListener {
	final Screen screen;

	RememberMeToggleListener(Screen screen) {
		super();
		this.screen = screen;
	}

	public void handle(ActionInfo action) {
		if (action.getAction() == UiEventType.BUTTON_CLICKED
				&& !screen.rememberMe.fireFocusGained()) {
			screen.submitCredentials();
		}
	}
}
