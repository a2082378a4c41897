package unnamed;

/**
 * Resets the server list's panel on each tick.
 */
class ResetListener2 implements Tickable2 {
    final ServerList owner;

    ResetListener2(ServerList server) {
         this.owner = server;
    }

    public void tick() {
         this.owner.getPanel().reset();
    }
}
