/*
 * A Runnable that passes its stored string to the game client's onCommand when run.
 */
package unnamed;

class NameChangeTask implements Runnable {
   final Owner owner;
   private final String name;

   NameChangeTask(Owner forwarder, String name) {
      this.owner = forwarder;
      this.name = name;
   }

   public void run() {
      this.owner.game.client.onCommand(this.name);
   }
}
