package unnamed;

class ExitButtonHandler implements ActionEventListener
{
    final MainMenu owner;

    ExitButtonHandler(MainMenu mainMenu)
    {
        this.owner = mainMenu;
    }

    /**
     * Log off: disables the menu first so that no further clicks are handled, then ends the session
     * (the login form comes back when the session's listeners hear of it).
     */
    public void handle(ActionInfo info)
    {
        if (info.getAction() == UiEventType.BUTTON_CLICKED)
        {
            this.owner.disableAll();
            this.owner.gameContext.getGame().resetGame();
        }
    }
}
