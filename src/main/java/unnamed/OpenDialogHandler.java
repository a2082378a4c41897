/*
 * On a button click, opens a modal MenuScreen parented to the owner screen and disables the
 * owner's form; other actions are ignored.
 */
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
			MenuScreen screen2 = new MenuScreen( owner.frame, owner.app, owner );
			screen2.window.setModal( true );
			screen2.setVisible( true );
			owner.setFormEnabled( false );
		}
	}
}
