/*
 * Maps key codes to ballot options. Pressing the already selected option hides this window, and a
 * valid other option runs the cast-ballot widget.
 */
package unnamed;

class NumberKeyHandler extends UiWindow {
	final BallotDialog owner;
	NumberKeyHandler(BallotDialog ballotDialog, UiWindow parent) {
		super(parent);
		
		this.owner = ballotDialog;
	}
	public void dispatchEvent(KeyboardEvent event) {
		// key codes 2 to 11 select options 1 to 10
		if (event.isConsumed() || !event.isPressed()
				|| event.getKeyCode() < 2
				|| event.getKeyCode() > 11
				) return;
		int optionIndex = event.getKeyCode() - 2 + 1;
		// Options beyond the choice count are ignored unless they equal the selected index.
		if (optionIndex > owner.choices.length && optionIndex != owner.selectedIndex) return;
		if (optionIndex == owner.selectedIndex) {
			setVisible(false);
		} else if (optionIndex <= owner.choices.length)
			owner.castBallotWidget.run(new OptionToggleListener(this, optionIndex), Integer.toString(optionIndex));
	}
}
