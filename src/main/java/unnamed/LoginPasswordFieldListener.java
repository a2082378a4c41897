package unnamed;

class LoginPasswordFieldListener implements ActionEventListener {
	final Screen owner;

	LoginPasswordFieldListener(final Screen sidebar) {
		this.owner = sidebar;
	}

	/**
	 * Typing or focusing re-reads the password state; leaving the field with no password hides the
	 * panel.
	 */
	public void handle(ActionInfo jp) {
		if (jp.getAction() == UiEventType.KEY_TYPED
				|| jp.getAction() == UiEventType.FOCUSED)
			this.owner.updatePasswordState();
		else if (jp.getAction() == UiEventType.FOCUS_LOST
				&& !this.owner.hasPassword)
			ServiceLocator.hide(this.owner.passwordFieldPanel);
		// Runs after either branch, so a set password always shows the panel again. The login button
		// refreshes on every event.
		if (this.owner.hasPassword)
			ServiceLocator.show(this.owner.passwordFieldPanel);
		this.owner.updateLoginButton();
	}
}
