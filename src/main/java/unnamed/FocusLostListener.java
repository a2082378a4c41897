/*
 * Hides the list panel's container when focus is lost; other events, and a container that is
 * already hidden, are ignored.
 */
package unnamed;

class FocusLostListener
    implements ActionEventListener
{
    final ListPanel screen;

    FocusLostListener(ListPanel screen)
    {
        this.screen = screen;
    }

    public void handle(ActionInfo event)
    {
        if (event.getAction() == UiEventType.FOCUS_LOST)
            if (this.screen.container.isVisible())
                this.screen.container.setVisible(false);
    }
}
