package unnamed;

/**
 * Cancelling the internet check quits the game.
 */
class InternetCheckCancelListener implements DialogCancelListener {
    final ServerList owner;

    InternetCheckCancelListener(ServerList server) {
         this.owner = server;
    }

    /**
     * This is the dialog's cancel callback, and it disposes without any further check.
     */
    public void tick() {
         this.owner.getGame().dispose();
    }
}
