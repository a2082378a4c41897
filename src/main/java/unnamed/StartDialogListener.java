/*
 * Handles a button click in the main menu by disabling its controls, resetting and dropping any
 * open secondary panel and hiding any sound player, then opening a RegisterAltitudePanel as the
 * new secondary panel. Other event types are ignored.
 */
package unnamed;

class StartDialogListener
    implements ActionEventListener
{
    final MainMenu owner;

    StartDialogListener(MainMenu dialog)
    {
        owner = dialog;
    }

    public void handle(ActionInfo eventInfo)
    {
        if (eventInfo.getAction() !=
            UiEventType.BUTTON_CLICKED)
            return;

        owner.disableAll();

        if (owner.secondaryPanel != null)
        {
            owner.secondaryPanel.reset();
            owner.secondaryPanel = null;
        }

        if (owner.soundPlayer != null)
        {
            owner.soundPlayer.setVisibleState(false);
            owner.soundPlayer = null;
        }

        owner.secondaryPanel = new RegisterAltitudePanel(owner.menuPanel,
            owner.gameContext.getGame(), 1, new DialogCallback(this));
    }
}
