package unnamed;

class FocusHandler4 implements ActionEventListener {
	final Screen owner;

	FocusHandler4(final Screen sidebar) {
		this.owner = sidebar;
	}

	public void handle(ActionInfo jp) {
		if (jp.getAction() == UiEventType.KEY_TYPED
				|| jp.getAction() == UiEventType.FOCUSED)
			this.owner.onInput();
		else if (jp.getAction() == UiEventType.FOCUS_LOST
				&& !this.owner.hasFocus)
			ServiceLocator.deactivate(this.owner.fontCode);
		// Runs after either branch, so focus keeps the font active. The display refreshes on every
		// event.
		if (this.owner.hasFocus)
			ServiceLocator.activate(this.owner.fontCode);
		this.owner.updateDisplay();
	}
}
