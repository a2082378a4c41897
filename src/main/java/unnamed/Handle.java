/*
 * Refers to a synced network object by a side flag and a slot index. When air is true the syncer's
 * remote table is used; otherwise its local table is used. toString gives forms such as "A:3" or
 * "G:3".
 */
package unnamed;

public class Handle {
   private boolean air;
   private int index;

   public Handle(boolean air, int index) {
      this.air = air;
      this.index = index;
   }

   public boolean isAir() {
      return this.air;
   }

   public int getIndex() {
      return this.index;
   }

   public ChainedHandler resolveSlot(Game game) {
      NuonTable airToGroundTypes = game.getServerState().getSyncer();
      return this.air ? airToGroundTypes.getRemote(this.index) : airToGroundTypes.getLocal(this.index);
   }

   public NetworkObject resolve(Game game) {
      return this.resolveSlot(game).getItem();
   }

   @Override
   public String toString() {
      return (this.air ? "A:" : "G:") + this.index;
   }
}
