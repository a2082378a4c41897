package unnamed;

import java.util.List;

/***
 * Creates a button that stays selected until de-selected using a button
 * subclass-style interface. This button appears to be in a boolean state.
 */

public class ToggleButton extends TextInputField {
	private boolean toggled;

	public ToggleButton(String foreground, List selector, List list2) {
		super(foreground, selector, list2);
	}

	public ToggleButton(String foreground) {
		super(foreground, ServiceLocator.getButtonColors(), ServiceLocator.getButtonHoverColors());
	}

	/**
	 * Flips the toggled state before listeners are notified, so they see the new value.
	 */
	@Override
	protected void fireButtonClicked() {
		toggled = !toggled;
		setToggled(toggled);
		super.fireButtonClicked();
	}

	/**
	 * Returns the toggled state, despite the name.
	 */
	public boolean fireFocusGained() {
		return toggled;
	}

	public void setToggled(boolean on) {
		this.toggled = on;
	}
}
