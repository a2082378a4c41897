package unnamed;

/**
 * Confirmation screen for a changed password. The owner menu is made inactive on entry and active
 * again on exit.
 */
class PasswordUpdatedScreen extends BaseMenuState {
	private TextPanel message;

	public PasswordUpdatedScreen(MenuScreen m, VaporConnection connection) {
		super(m, connection);
		createMessage();
		layoutMessage();
		finishLayout();
	}

	private void createMessage() {
		message = createTextPanel("Your password has been updated.", ServiceLocator.getFont(),
				ServiceLocator.getColor(), 0, 0);
	}

	private void layoutMessage() {
		message.setSize(message.getPreferredSize());
		addChild(getTitleBar());
	}

	private void finishLayout() {
		message.setPosition(0, 0);
		addChild(getTitleBar());
		addChild(getButtonBar());
	}

	@Override
	public void onExit() {
		owner.setNextState(true, null);
	}

	@Override
	public void onEnter() {
		owner.setActive(false);
		owner.screenManager.refresh();
	}
}
