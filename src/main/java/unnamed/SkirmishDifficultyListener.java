/*
 * On a button click, copies the difficulty selected in the panel into the game settings; every
 * other action is ignored.
 */
package unnamed;

class SkirmishDifficultyListener implements ActionEventListener {
	final SkirmishPanel panel;

	SkirmishDifficultyListener(SkirmishPanel panel) {
		this.panel = panel;
	}

	public void handle(ActionInfo actionInfo) {
		if(actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
			Difficulty difficulty = (Difficulty) panel.difficultySelector.getSelectedItem();
      panel.host.owner.getOptions().getGameSettings().setLevel(difficulty);
		}
	}
}
