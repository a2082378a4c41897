/*
 * A Delay that, when it expires, clears the owning text field's pressed state.
 */
package unnamed;

class ClickDisablingButton extends Delay {
	final TextInputField owner;

	ClickDisablingButton(TextInputField av1, Duration it, boolean z) {
		super(it, z);
		this.owner = av1;
	}

	@Override
	public void onExpire() {
		owner.setPressed(false);
	}
}
