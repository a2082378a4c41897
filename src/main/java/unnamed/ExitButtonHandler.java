package unnamed;

class ExitButtonHandler implements ActionEventListener
{
    final MainMenu owner;

    ExitButtonHandler(MainMenu mainMenu)
    {
        this.owner = mainMenu;
    }

    /**
     * Log off: disables the menu first so that no further clicks are handled, ends the session and
     * reopens the login form.
     */
    public void handle(ActionInfo info)
    {
        if (info.getAction() == UiEventType.BUTTON_CLICKED)
        {
            this.owner.disableAll();
            this.owner.gameContext.getGame().getSession().shutdown();
            this.owner.gameContext.onDisconnected();
        }
    }
}
