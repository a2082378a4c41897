package unnamed;

class ButtonClickListener20 implements ActionEventListener {
	final Screen screen;

	ButtonClickListener20(Screen screen) {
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
