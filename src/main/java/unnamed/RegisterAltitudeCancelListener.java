package unnamed;

class RegisterAltitudeCancelListener implements ActionEventListener {
    final RegisterAltitudePanel screen;

    RegisterAltitudeCancelListener(RegisterAltitudePanel registerAltitudePanel) {
        screen = registerAltitudePanel;
    }

    @Override
    public void handle(ActionInfo actionInfo) {
        // Reacts only to button clicks: the window is hidden first, and then the screen's listener
        // runs.
        if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
            screen.window.setVisible(false);
            screen.listener.start();
        }
    }
}
