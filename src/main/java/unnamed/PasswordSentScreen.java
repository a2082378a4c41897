package unnamed;

/**
 * Confirmation shown after a password reset; confirming returns to the previous screen.
 */
class PasswordSentScreen extends DialogScreen {
	private TextPanel messageLabel = createLabel(
			"A new password has been sent to your email.",
			ServiceLocator.getDefaultFont(),
			ServiceLocator.getTextColor(), 0, 0);

	public PasswordSentScreen(MenuScreen menu, VaporConnection server) {
		super(menu, server);
		this.messageLabel.resizeTo(this.messageLabel.computeSize());
		this.resizeTo(this.computeSize());
	}

	@Override
	public void onConfirm() {
		this.parent.back();
	}

	@Override
	public void onCancel() {
	}
}
