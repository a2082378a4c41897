/*
 * Window that hands keyboard focus to the owning guest login screen's play button each time it is
 * shown; hiding it only runs the base behaviour.
 */
package unnamed;

class FocusChangeTask extends UiWindow {
	final GuestLoginScreen owner;

	FocusChangeTask(GuestLoginScreen outterThis, UiWindow parent) {
		super(parent);
		this.owner = outterThis;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			owner.playButton.requestFocus();
		}
	}
}
