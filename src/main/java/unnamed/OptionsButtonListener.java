/*
 * Handles a dialog choice by disabling the dialog and then pressing one of two buttons on the
 * owning main menu panel.
 */
package unnamed;

/** Listener for main menu option selection. */

class OptionsButtonListener implements PropertyWriter {
	final MainMenuPanel owner;

	OptionsButtonListener(MainMenuPanel panel) {
		owner = panel;
	}

	@Override
	public void applyValue(DialogWindow dialog, Object value, String choice) {
		dialog.setEnabled(false);
		// Any choice other than exactly "Play Online" presses the skirmish button.
		if (choice.equals("Play Online")) {
			owner.playOnlineButton.press();
		} else {
			owner.skirmishButton.press();
		}
	}
}
