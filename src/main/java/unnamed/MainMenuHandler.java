package unnamed;

/**
 * Returns to the main menu when the button is clicked.
 */
class MainMenuHandler implements ActionListener2
{
	final RestartOwner owner;
	MainMenuHandler( RestartOwner parent )
	{
		owner = parent;
	}
	
	@Override
	public void handle( ActionEvent2 e )
	{
		if( e.getAction() == EventType.BUTTON_CLICKED )
		{
			owner.menu.getClient().returnToMainMenu();
		}
	}
}
