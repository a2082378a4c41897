/*
 * On a button click, hides the connection problem dialog and opens the options screen on its
 * gameplay tab; the options dialog gets a HideOnInvisibleListener built around this listener.
 */
package unnamed;

class ConnectionProblemOptionsListener
    implements ActionEventListener
{
    final ConnectionProblemDialog dialog;

    ConnectionProblemOptionsListener(ConnectionProblemDialog dialog)
    {
        this.dialog = dialog;
    }

    public void handle(ActionInfo event)
    {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
            this.dialog.setVisible(false);
            OptionsScreen options = new OptionsScreen(this.dialog.game);
            options.setShown(true);
            options.getGameplayTab().press();
            options.getDialog().setListener(new HideOnInvisibleListener(this));
        }
    }
}
