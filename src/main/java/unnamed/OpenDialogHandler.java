package unnamed;

class OpenDialogHandler implements ActionEventListener
{
	final Screen owner;
	OpenDialogHandler( Screen parent )
	{
		owner = parent;
	}
	
	@Override
	public void handle( ActionInfo e )
	{
		if( e.getAction() == UiEventType.BUTTON_CLICKED )
		{
			// Opens a modal menu screen and hides this screen behind it.
			MenuScreen screen2 = new MenuScreen( owner.client, owner.parentPanel, owner );
			screen2.setModal( true );
			screen2.open();
			owner.setVisible( false );
		}
	}
}
