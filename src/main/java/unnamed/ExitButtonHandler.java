package unnamed;

class ExitButtonHandler implements ActionEventListener
{
    final MainMenu owner;

    ExitButtonHandler(MainMenu mainMenu)
    {
        this.owner = mainMenu;
    }

    /**
     * Disables the menu first so that no further clicks are handled while the application exits.
     */
    public void handle(ActionInfo info)
    {
        if (info.getAction() == UiEventType.BUTTON_CLICKED)
        {
            this.owner.disableAll();
            this.owner.gameContext.getGame().dispose();
        }
    }
}
