package unnamed;

/**
 * Listens for events and responds to ones that indicate the window has become hidden.
 */
class HiddenWindowListener implements ActionEventListener {
    /** The owning panel instance. */
    final GuestLoginScreen panel;

    /**
     * Create a new event listener for hidden windows.
     * 
     * @param panel The panel.
     */
    HiddenWindowListener(final GuestLoginScreen panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void handle(final ActionInfo event) {
        if (event.getAction() == UiEventType.WINDOW_INVISIBLE) {
            // Sets a shared static flag as a side effect of hiding this window.
            VaporConnection.configFileFound = true;
            panel.window.setVisible(false);
        }
    }
}
