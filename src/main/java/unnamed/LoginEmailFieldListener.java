/*
 * Keeps the login screen's email panel and login button in step with the email field's typing and
 * focus events.
 */
package unnamed;

class LoginEmailFieldListener implements ActionEventListener {
	final Screen owner;

	LoginEmailFieldListener(Screen owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo uiinfo) {
		if (uiinfo.getAction() == UiEventType.KEY_TYPED || uiinfo.getAction() == UiEventType.FOCUSED)
			owner.updateEmailState();
		else
		if (uiinfo.getAction() == UiEventType.FOCUS_LOST && !owner.hasEmail)
			ServiceLocator.hide(owner.emailFieldPanel);
		// This runs after every action, so the panel is shown whenever the screen has an email.
		if (owner.hasEmail)
			ServiceLocator.show(owner.emailFieldPanel);
		owner.updateLoginButton();
		return;
	}
}
