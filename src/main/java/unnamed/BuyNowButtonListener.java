/*
 * On a button click, hides the owning panel's window and resets the panel's listener.
 */
package unnamed;

class BuyNowButtonListener implements ActionEventListener {
	final RegisterAltitudePanel owner;

	BuyNowButtonListener(RegisterAltitudePanel owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo info) {
		if (info.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.window.setVisible(false);
			owner.listener.reset();
		}
	}
}
