/*
 * On a button click, hides the main menu, then shows and focuses its lobby panel; other actions do
 * nothing.
 */
package unnamed;

class MainMenuActionListener implements ActionEventListener
{
	final MainMenu owner;
	
	MainMenuActionListener(MainMenu s)
	{
		owner = s;
	}
	
	public void handle(ActionInfo jp)
	{
		if (jp.getAction() == UiEventType.BUTTON_CLICKED)
		{
			owner.onHide();
			owner.lobbyPanel.setVisible(true);
			owner.lobbyPanel.requestFocus();
		}
	}
}
