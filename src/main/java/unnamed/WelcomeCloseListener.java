/*
 * Hides the owning welcome dialog when a button-click action arrives; any other action type is
 * ignored.
 */
package unnamed;

class WelcomeCloseListener implements ActionEventListener
{
    final WelcomeDialog owner;

    WelcomeCloseListener(final WelcomeDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void handle(final ActionInfo action)
    {
        if (action.getAction() == UiEventType.BUTTON_CLICKED)
        {
            this.owner.setVisible(false);
        }
    }
}
