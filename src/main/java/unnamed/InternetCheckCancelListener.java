package unnamed;

/**
 * Cancelling the internet check quits the game.
 */
class InternetCheckCancelListener implements Tickable2 {
    final ServerList owner;

    InternetCheckCancelListener(ServerList server) {
         this.owner = server;
    }

    public void tick() {
         this.owner.getGame().dispose();
    }
}
