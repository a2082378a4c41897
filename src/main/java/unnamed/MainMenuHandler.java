/*
 * Opens the main menu through the owner's own owner when a button is clicked; other action types
 * are ignored.
 */
package unnamed;

class MainMenuHandler implements ActionEventListener
{
	final RestartOwner owner;
	MainMenuHandler( RestartOwner parent )
	{
		owner = parent;
	}
	
	@Override
	public void handle( ActionInfo e )
	{
		if( e.getAction() == UiEventType.BUTTON_CLICKED )
		{
			owner.owner.openMainMenu();
		}
	}
}
