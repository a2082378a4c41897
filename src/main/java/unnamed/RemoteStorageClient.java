/*
 * UDP client for per-user remote game storage. requestStorage sends a storage request and blocks
 * until a reply arrives or the connect timeout passes. CommandReader decodes incoming packets and
 * calls back into the on* methods. onMessage stores the returned entries keyed by storage key,
 * notifies listeners and wakes the waiting caller. onData stores single updates and notifies
 * listeners. onResult hands content results to callbacks waiting on the same SHA-1 key.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

public class RemoteStorageClient extends AbstractUdpPacketHandler implements ResultListener {
   private static final Logger logger = Logger.getLogger(RemoteStorageClient.class);
   /**
    * Monitor for the request and reply handshake; it guards the waiting flag together with the
    * wait and notify calls.
    */
   private Object lock;
   private boolean waiting;
   private Map responses;
   private List listeners;
   /**
    * Snapshot of listeners taken before each notification, so a listener may add or remove
    * listeners while being called.
    */
   private List listenersCopy;
   private UUID sessionId;
   private Map pendingRequests;
   private Map waitingByKey;
   /**
    * Snapshot of one key's callbacks, so they can be removed from the live list during the loop.
    */
   private List removalBuffer;

   public RemoteStorageClient(VaporConnection server) {
      super(server);
      this.lock = new Object();
      this.listeners = new ArrayList();
      this.listenersCopy = new ArrayList(this.listeners);
      this.pendingRequests = new HashMap();
      this.waitingByKey = new HashMap();
      this.removalBuffer = new ArrayList();
   }

   @Override
   protected void handlePacket(HostAddress address, Packet packet) {
      CommandReader.readCommand(this, address, packet);
   }

   public boolean requestStorage(PlayerProfile property, VaporGameStorage request) {
      synchronized(this.lock) {
         this.sessionId = property.getVaporId();
         // Each request starts a fresh response map, so entries from an earlier session do not
         // remain.
         this.responses = new HashMap();
         this.waiting = true;
         CommandReader.sendMessage(this, (byte)StorageCommand.STORAGE_REQUEST.ordinal(), this.server.getServerAddress(), request, VaporGameStorage.NULL_HANDLER);

         try {
            // wait releases the lock, so onMessage can take it and clear waiting. An interrupt is
            // logged and then treated like a timeout.
            this.lock.wait(UdpAuthenticator.connectTimeoutMillis);
         } catch (InterruptedException e) {
            logger.error(e, e);
         }

         // True only if a reply cleared waiting before the timeout.
         return !this.waiting;
      }
   }

   public void sendStorageUpdate(AccountInfo request) {
      CommandReader.sendMessage(this, (byte)StorageCommand.STORAGE_UPDATE_REQUEST.ordinal(), this.server.getServerAddress(), request, AccountInfo.SERIALIZER);
   }

   public void onFailure(IOException exception, byte streamNamedCode, StorageCommand streamNamedMessage, HostAddress sender, Packet packet) {
      logger.error("Received corrupt message from " + sender + " cmdByte=" + streamNamedCode + " cmd " + streamNamedMessage);
      logger.error(exception, exception);
   }

   public void onStop(HostAddress sender, Packet packet) {
      logger.error("Received end of stream message from " + sender);
   }

   public void onReceive(byte streamNamedCode, StorageCommand streamNamedMessage, HostAddress sender, Packet packet) {
      logger.error("Received invalid command from " + sender + " cmdByte=" + streamNamedCode + " cmd " + streamNamedMessage);
   }

   public void onMessage(HostAddress sender, Packet packet, OperationResult response) {
      Iterator iterator = response.getStorage().iterator();

      while(iterator.hasNext()) {
         VaporGameStorage storage = (VaporGameStorage)iterator.next();
         // One entry with a foreign user id aborts the whole message. Entries stored before it
         // stay in the map, listeners are not told, and waiting stays set, so the requester times
         // out.
         if (!Comparisons.equalNullSafe((Object)storage.getUuidKey(), (Object)this.sessionId)) {
            logger.error("error OVGSR:mismatch " + storage.getUuidKey() + " vs " + this.sessionId);
            return;
         }

         VaporKey key = storage.getStorageKey();
         this.responses.put(key, storage);
      }

      this.listenersCopy.clear();
      this.listenersCopy.addAll(this.listeners);
      iterator = this.listenersCopy.iterator();

      while(iterator.hasNext()) {
         StorageListener listener = (StorageListener)iterator.next();
         listener.handleAction(response);
      }

      // Checked outside the lock, so a reply with no pending request skips the lock entirely.
      if (this.waiting) {
         synchronized(this.lock) {
            this.waiting = false;
            this.lock.notifyAll();
         }
      }

   }

   public void onData(HostAddress sender, Packet packet, Response response) {
      VaporGameStorage storage = response.getStorage();
      Iterator iterator;
      StorageListener vaporListener;
      // A response without storage still reaches the listeners; only the map update is skipped.
      if (storage != null) {
         if (!Comparisons.equalNullSafe((Object)storage.getUuidKey(), (Object)this.sessionId)) {
            logger.error("error OVGSU:mismatch " + storage.getUuidKey() + " vs " + this.sessionId);
            return;
         }

         this.responses.put(storage.getStorageKey(), storage);
      }

      this.listenersCopy.clear();
      this.listenersCopy.addAll(this.listeners);
      iterator = this.listenersCopy.iterator();

      while(iterator.hasNext()) {
         vaporListener = (StorageListener)iterator.next();
         vaporListener.handleUpdate(response);
      }

   }

   public void onResult(HostAddress sender, Packet packet, GameContentInfo result) {
      ByteArrayKey resultKey = new ByteArrayKey(result.getSha1());
      // The result is kept by SHA-1 key in addition to being handed to the callbacks waiting on
      // that key.
      this.pendingRequests.put(resultKey, result);
      List list = (List)this.waitingByKey.get(resultKey);
      this.removalBuffer.clear();
      this.removalBuffer.addAll(list);

      for(int i = 0; i < this.removalBuffer.size(); ++i) {
         ContentCallback storageCallback = (ContentCallback)this.removalBuffer.get(i);
         storageCallback.onContentReceived(result);
         // Each callback is removed after it runs, so it fires once per result.
         list.remove(storageCallback);
      }

   }

   public boolean removeListener(StorageListener listener) {
      return this.listeners.remove(listener);
   }

   public boolean addListener(StorageListener listener) {
      // Removing first keeps each listener in the list at most once; re-adding moves it to the
      // end.
      this.removeListener(listener);
      return this.listeners.add(listener);
   }

   public List getResponseValues() {
      // Returns a new list, so callers cannot change the response map through it.
      return new ArrayList(this.responses.values());
   }
}
