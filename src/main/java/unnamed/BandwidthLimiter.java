/*
 * A chained handler that carries only a map object's health, written as a ranged int in 0..4800
 * through the B write/read pair. The A pair writes and reads nothing, and the handler always
 * reports itself as not reusable.
 */
package unnamed;

class BandwidthLimiter extends ChainedHandler {
   final MapBase owner;

   public BandwidthLimiter(MapBase owner, MapBase first) {
      super(first);
      this.owner = owner;
   }

   public boolean isReusable() {
      return false;
   }

   public boolean isRelevant(CommandContext input, int maxSize) {
      return maxSize > 30;
   }

   public boolean isRelevant(int maxTransfer) {
      return false;
   }

   public void writeA(BitOutputStream out) {
   }

   public void readA(BitInputStream in) {
   }

   public void writeB(BitOutputStream out) {
      out.writeRangedInt(0, 4800, this.owner.health);
   }

   public void readB(BitInputStream in) {
      int remaining = in.readRange(0, 4800);
      // A received value is applied only if it does not raise health, or once hitTimer has run
      // out; for example, health 100, received 150 and hitTimer 3 keep 100.
      if(remaining <= this.owner.health || this.owner.hitTimer <= 0) {
         this.owner.health = remaining;
      }

   }
}
