/*
 * A server-built action that frees the network id of an object. The constructor releases the id
 * through the server's data handler and keeps it, and the id travels as 10 bits. On execute the
 * receiver finds the local slot, detaches the object, and queues the slot for delayed release
 * through addLocal. Lookup failures are only logged.
 */
package unnamed;

import org.apache.log4j.Logger;

public class NuonRemovalAction extends ComponentBase {
   private static final Logger log=Logger.getLogger(NuonRemovalAction.class);

   private int nuonId;

   public NuonRemovalAction(Game Game) {
      super(Game);
   }

   public NuonRemovalAction(Game owner, NetworkObject attachment) {
      this(owner);
      // Only the server may build this with an object; on a client it throws.
      if (!owner.isServer())
         throw new IllegalStateException("OSCRE");
      // If the release fails, a warning with the object's class and text is logged and nuonId
      // keeps its default of 0.
      try {
         nuonId=owner.getServer().getDataHandler().releaseId(attachment);
      } catch (Exception e) {
         String message="null";
         if (attachment != null) 
            message=attachment.getClass().getName() + " " + attachment.toString();
         RuntimeException failed=new RuntimeException("Failed to remove " + message);
         log.warn(failed, failed);
      }
   }

   @Override public void execute() {
      ChainedHandler registration=getOwner().getServerState().getSyncer().getLocal(nuonId);
      if (registration == null) {
         /* Probably no longer in the 'nuons' table. */
         log.error(getOwner() + " REN-nuon: " + nuonId);
         // For diagnostics, the same id is also looked up in the game held in Config.currentGame,
         // if any.
         if (Config.currentGame != null) {
            ChainedHandler local=Config.currentGame.getServerState().getSyncer().getLocal(nuonId);
            log.error(" -> " + local);
         }
      } else {
         NetworkObject obj=registration.getItem();
         if (obj == null) {
            log.error(getOwner() + "REN-obj: " + registration + "; " + registration.getClass().getSimpleName());
         } else {
            obj.onDetach(getOwner());
         }
         // The slot is queued for release even when it holds no object, so it is freed after its
         // countdown.
         getOwner().getServerState().getSyncer().addLocal(nuonId);
      }
   }

   @Override public void read(BitInputStream reader) {
      // 10 bits give ids 0 to 1023, matching the 1024-slot tables in NuonTable.
      nuonId=reader.readUnsigned(10);
   }

   @Override public void write(BitOutputStream writer) {
      writer.writeBits(10, nuonId);
   }

   @Override public String toString() {
      return super.toString() + " " + nuonId;
   }
}
