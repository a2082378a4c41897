/*
 * On a button click, starts a skirmish mission on the selected map, using a copy of the open-sky
 * bot settings with the configured difficulty, and then hides the panel.
 */
package unnamed;

// Starts a skirmish on the selected map when the button is clicked.
class SkirmishResultListener implements ActionEventListener {
	final SkirmishPanel      owner;

	 SkirmishResultListener(SkirmishPanel owner) {
		super();
		this.owner = owner;
	}

	public void handle (ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			// The settings are cloned so that setting the difficulty leaves the shared defaults
			// unchanged.
			BotSettings botSettings = DefaultSettings.openSkyRules.clone();
			botSettings.setDifficulty(owner.host.owner.getOptions().getGameSettings().getLevel());
			// The team-balance flag is taken from the isCaseSensitive game setting.
			boolean balanceTeams = owner.host.owner.getOptions().getGameSettings().isCaseSensitive();
			TutorialStep step = new TutorialStep("Skirmish", owner.mapSelector.getSelectedItem()
				.toString(), "Win", botSettings, null, balanceTeams);
			owner.host.launchMission(step);
			owner.setVisible(false);
		}
	}
}
