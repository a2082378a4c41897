package unnamed;

/**
 * Clears the status line text when a menu button is clicked and ignores all other actions.
 */
class MenuButtonHandler implements ActionEventListener
{
    final MainMenuPanel owner;

    MenuButtonHandler(MainMenuPanel instance)
    {
        this.owner = instance;
    }

    public void handle(ActionInfo element)
    {
        if (element.getAction() == UiEventType.BUTTON_CLICKED)
        {
            // A null text is passed to clear the line rather than to set an empty string.
            this.owner.gameContext.getStatusLine().setText((String) null);
        }
    }
}
