/*
 * Menu state that shows a single fixed message in the ServiceLocator font and colour. The
 * constructor creates the text panel, sizes and positions it, then sizes the screen to its
 * preferred size. Entering hides the owning menu and calls its onHide callback. Leaving calls
 * setNextState(true, null) on the owner.
 */
package unnamed;

/**
 * Confirmation screen for a changed password. Arriving turns Next into Finish;
 * Finish closes the menu.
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
		setSize(getPreferredSize());
	}

	private void finishLayout() {
		message.setPosition(0, 0);
		setSize(getPreferredSize());
		setSize(getPreferredSize());
	}

	@Override
	public void onExit() {
		owner.setNextState(true, null);
	}

	@Override
	public void onEnter() {
		owner.setVisible(false);
		owner.callbacks.onHide();
	}
}
