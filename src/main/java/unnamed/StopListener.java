package unnamed;

class StopListener implements LinkCallback {

    final GuestLoginScreen owner;

    StopListener(GuestLoginScreen owner) {
        this.owner = owner;
    }

    /**
     * Hides the window, sets the shared config flag, then reopens the login form as after a logout.
     */
    @Override
    public void handle(EventArgs source) {
        owner.setWindowVisible(false);
        VaporConnection.configFileFound = true;
        owner.context.onDisconnected();
    }
}
