/*
 * Opens a challenge from the main menu: on a button click it fetches the challenge at this
 * listener's fixed index and shows it.
 */
package unnamed;

class ChallengeButtonListener implements ActionEventListener
{
	final MainMenuPanel owner;

	private final int index;

	ChallengeButtonListener(MainMenuPanel panel, int index)
	{
		owner = panel;
		this.index = index;
	}

	public void handle(ActionInfo evt)
	{
		if (evt.getAction() == UiEventType.BUTTON_CLICKED)
		{
			owner.showMission((TutorialStep) DefaultSettings.challenges.get(index));
			
		}
	}
}
