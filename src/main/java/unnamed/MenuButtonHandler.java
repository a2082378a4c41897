package unnamed;

/**
 * The Quit Mission button: a click leaves the current server; all other actions are ignored.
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
            // A null message leaves without showing a disconnect dialog.
            this.owner.owner.getUiManager().changeMusic((String) null);
        }
    }
}
