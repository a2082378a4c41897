package unnamed;

/**
 * Cancelling the internet check quits the game.
 */
class ResetListener2 implements Tickable2 {
    final ServerList owner;

    ResetListener2(ServerList server) {
         this.owner = server;
    }

    public void tick() {
         this.owner.getGame().dispose();
    }
}
