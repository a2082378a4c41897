/*
 * Menu state with a single text panel that echoes the given email and resizes whenever the email
 * changes. Entering the state passes the email to the owner's callbacks, and exiting asks the
 * owner for its next state.
 */
package unnamed;

class EmailDisplayScreen extends BaseMenuState {
	private TextPanel emailLabel;
	private String email;

	public EmailDisplayScreen(MenuScreen owner, VaporConnection connection, String email) {
		super(owner, connection);

		emailLabel = super.createTextPanel("", ServiceLocator.getLabelFont(), ServiceLocator.getLabelColor(), 0, 0);
		setEmail(email);
	}

	public void setEmail(String email) {
		this.email = email;
		emailLabel.setText("Your Email is "+email+".");
		refreshDisplay();
	}

	private void refreshDisplay() {
		// Width is pinned to the owner's content row with a height of 1 first, so the preferred
		// size read next is measured against that width.
		emailLabel.setSize(owner.contentRow.getWidth(), 1);
		emailLabel.setSize(emailLabel.getPreferredSize());

		setSize(getPreferredSize());
	}

	@Override
	public void onExit() {
		owner.setNextState(true, null);
	}

	@Override
	public void onEnter() {
		// Hides the menu and hands this screen's email to the login screen.
		owner.setVisible(false);
		owner.callbacks.onSelect(email);
	}
}
