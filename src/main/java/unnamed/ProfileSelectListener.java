/*
 * On a button click, reads the difficulty selected in the mission window and stores it as the
 * level in the game settings.
 */
package unnamed;

class ProfileSelectListener implements ActionEventListener {
	final MissionWindow owner;

	ProfileSelectListener(MissionWindow owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo actionInfo) {
		if(actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
			Difficulty newDiff = (Difficulty) owner.difficultySelector.getSelectedItem();
			owner.game.owner.getOptions().getGameSettings().setLevel(newDiff);
		}
	}
}
