/*
 * Maps small integer ids to ChainedHandler registrations in a local table and, on clients only, a
 * remote table, each with 1024 slots. Freeing is delayed: addLocal and addRemote replace the entry
 * with a CountdownWrapper queued in pendingChanges. clearFinished ticks each wrapper and empties
 * the slot once it is done, while setSlot drops a queued wrapper when a slot is reused. It also
 * decodes incoming components through GameTypeRegistry and serializes outgoing ones.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class NuonTable implements MessageDecoder {
   private static final Logger log=Logger.getLogger(NuonTable.class);
   private final Game server;
   private final GameTypeRegistry serializer;
   private final ComponentRegistry objectCache;
   private final HandlerRegistry eventBuffer;
   private final ReferenceCodec contextFactory;

   private ChainedHandler[] nuons;
   private ChainedHandler[] remoteNuons;
   private List pendingChanges;
   private CommandContext owner;

   public NuonTable(Game server) {
      this.server=server;
      this.serializer=new GameTypeRegistry(server);
      this.objectCache=new ComponentRegistry(server);
      this.eventBuffer=new HandlerRegistry(server);
      this.contextFactory=new ReferenceCodec(server);
      reset();
   }

   public void reset() {
      // Clears every slot and drops queued countdowns; the remote table is only allocated when
      // this game is not the server.
      nuons=new ChainedHandler[1024];
      if (!server.isServer())
         remoteNuons=new ChainedHandler[1024];
      pendingChanges=new ArrayList();
   }

   /* Diagnostics */
   public int countNuons() {
      int n=0;
      for (ChainedHandler o : nuons) {
         if (o != null) n++;
      }
      return n;
   }

   public int countRemoteNuons() {
      int n=0;
      for (ChainedHandler o : remoteNuons) {
         if (o != null) n++;
      }
      return n;
   }

   public int pendingCount() {
      return pendingChanges.size();
   }

   protected ChainedHandler[] getNuons() {
      return nuons;
   }

   private PacketBuffer buffer=null;

   @Override public ComponentBase create(BitInputStream reader) {
      // The failure flag is cleared before reading, so a component is disabled only if reference
      // resolution failed during its own read.
      contextFactory.resetFailure();
      ComponentBase x=(ComponentBase)serializer.read(reader);
      x.setDisabled(contextFactory.hasFailed());
      return x;
   }

   public void writeNuon(ComponentBase nuon, BitOutputStream writer) throws IOException {
      serializer.write(nuon, writer);
   }

   public NetPayload serialize(ComponentBase nuon) {
      try {
         PacketBuffer buf=new PacketBuffer();
         writeNuon(nuon, buf);
         // The bit count is taken before flush, and the payload carries both the bit length and
         // the bytes.
         int lsize=buf.bitCount();
         buf.flush();
         return new NetPayload(lsize, buf.toByteArray());
      } catch (Exception e) {
         log.error(e, e);
         return null;
      }
   }

   public int nextRemoteId() {
      return findFreeSlot(remoteNuons);
   }

   /** Returns the next available slot ID. */
   public int nextNuonId() {
      return findFreeSlot(nuons);
   }

   private int findFreeSlot(ChainedHandler[] table) {
      // Returns the lowest empty slot starting at 1, so id 0 is never given out. Slots still
      // counting down are non-null and are not reused. Throws once all 1023 usable slots are
      // taken.
      for (int i=1; i < table.length; i++) {
         if (table[i] == null)
            return i;
      }
      throw new RuntimeException("No available nuons!");
   }

   public ComponentRegistry getObjectCache() {
      return objectCache;
   }

   public void addRemote(int id) {
      addSlot(true, id);
   }

   public void addLocal(int id) {
      addSlot(false, id);
   }

   private void addSlot(boolean isRemote, int id) {
      ChainedHandler[] table=isRemote ? remoteNuons : nuons;
      ChainedHandler registration=table[id];
      // Freeing an empty slot only logs a warning.
      if (registration == null) {
         log.warn("RN NS: " + id);
         return;
      }
      // A slot whose wrapper is already queued keeps its existing countdown.
      if (pendingChanges.contains(registration))
         return;
      // The wrapper holds the registration and stays in the slot, so getLocal and getRemote still
      // return it until clearFinished empties the slot.
      CountdownWrapper wrapper=new CountdownWrapper(registration, isRemote, id);
      table[id]=wrapper;
      pendingChanges.add(wrapper);
   }

   public void clearFinished() {
      for (int i=0, j=0; i < pendingChanges.size(); i++) {
         CountdownWrapper wrapper=(CountdownWrapper)pendingChanges.get(i);
         if (!wrapper.tick()) {
            // The index steps back after removal so the entry that shifted into slot i is not
            // skipped.
            pendingChanges.remove(i); i--;
            // The wrapper's isRepeating flag records which table it came from and getLimit records
            // the slot id, as passed to its constructor.
            ChainedHandler[] nuons=wrapper.isRepeating() ? remoteNuons : this.nuons;
            nuons[wrapper.getLimit()]=null;
         }
      }
   }

   public Handle findNuonId(NetworkObject attachment) {
      // Scans the local table before the remote one and compares by identity; the first match
      // wins, and the handle's flag marks a remote match.
      for (int i=0; i < nuons.length; i++) {
         ChainedHandler registration=nuons[i];
         if (registration != null && registration.getItem() == attachment) {
            return new Handle(false, i);
         }
      }
      for (int i=0; i < remoteNuons.length; i++) {
         ChainedHandler registration=remoteNuons[i];
         if (registration != null && registration.getItem() == attachment) {
            return new Handle(true, i);
         }
      }
      throw new IllegalArgumentException("No ID for " + attachment);
   }

   public ReferenceCodec getEventBuffer() {
      return contextFactory;
   }

   public void moveRemote(int src, int dest) {
      // The remote registration is read into the local slot before addRemote wraps the source slot
      // for delayed release; the opposite order would copy the wrapper instead.
      setLocal(dest, remoteNuons[src]);
      addRemote(src);
   }

   public void setRemote(int index, ChainedHandler item) {
      setSlot(true, index, item);
   }

   public void setLocal(int index, ChainedHandler item) {
      setSlot(false, index, item);
   }

   private void setSlot(boolean remote, int index, ChainedHandler nuon) {
      // Drops the first queued countdown for this slot and table, so the new item is not wiped
      // later by clearFinished.
      for (int j=0; j < pendingChanges.size(); j++) {
         CountdownWrapper wrapper=(CountdownWrapper)pendingChanges.get(j);
         if (wrapper.getLimit() == index && wrapper.isRepeating() == remote) {
            pendingChanges.remove(j);
            break;
         }
      }
      (remote ? remoteNuons : nuons)[index]=nuon;
   }

   public ChainedHandler getRemote(int i) {
      return (remoteNuons[i]); 
   }

   public ChainedHandler getLocal(int i) {
      return nuons[i];
   }

   public CommandContext getOwner() {
      return owner;
   }

   public void setOwner(CommandContext owner) {
      this.owner=owner;
   }
}
