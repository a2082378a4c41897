/*
 * Menu state that shows a fixed password-sent message, with the label and the state sized to their
 * preferred sizes.
 */
package unnamed;

class PasswordSentScreen extends BaseMenuState {
	private TextPanel messageLabel = createTextPanel(
			"A new password has been sent to your email.",
			ServiceLocator.getDefaultFont(),
			ServiceLocator.getTextColor(), 0, 0);

	public PasswordSentScreen(MenuScreen menu, VaporConnection server) {
		super(menu, server);
		this.messageLabel.setSize(this.messageLabel.getPreferredSize());
		this.setSize(this.getPreferredSize());
	}

	@Override
	public void onEnter() {
		// Entering the state does nothing but press the owner's back button; leaving it does
		// nothing.
		this.owner.backButton.press();
	}

	@Override
	public void onExit() {
	}
}
