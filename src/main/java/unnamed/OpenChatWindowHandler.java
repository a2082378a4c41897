package unnamed;

/**
 * Listener owned by one user's chat panel; the user comes from that panel at click time.
 */
class OpenChatWindowHandler implements ActionEventListener
{
    final UserChatPanel panel;

    OpenChatWindowHandler(UserChatPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Reacts to button clicks only and ignores other event types.
     */
    public void handle(ActionInfo action)
    {
        // pass this panel's user to the host on click
        if (action.getAction() == UiEventType.BUTTON_CLICKED)
            panel.host.openChatWindow(panel.user);
    }
}
