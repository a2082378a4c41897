/*
 * Only button clicks are handled: the main menu is hidden and its toolbar shown, and other action
 * types are ignored.
 */
package unnamed;

class MainMenuOptionsListener
    implements ActionEventListener
{
    final MainMenu owner;

    MainMenuOptionsListener( MainMenu owner )
    {
        this.owner = owner;
    }

    public void handle( ActionInfo eventHappened )
    {
        if ( eventHappened.getAction() == UiEventType.BUTTON_CLICKED )
        {
            owner.onHide();
            owner.toolbar.setShown( true );
        }
    }
}
