/*
 * Sends data packets to one address and keeps each one in a pending map, keyed by its sequence
 * number, until an acknowledgement removes it. sendMessage writes the DATA type and the sequence
 * number ahead of the message, stores the bytes and sends them at once. processTimeouts resends
 * pending entries after a delay that grows with each entry's access count, and drops old entries
 * that have been accessed often enough. Each entry's callback gets true when it is acknowledged
 * and false when it is dropped. The methods that read or change the pending map are synchronized
 * on this instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class GuaranteedSender {
  private static final Logger log = Logger.getLogger(GuaranteedSender.class);
  
  private final int groupId;
  private final MessageDispatcher network;
  private final HostAddress address;

  private boolean active;
  private long lastSentTime;

  /**
   * Incremented before use, so the first message gets sequence 1; it is written into a 16-bit
   * header field.
   */
  private int sequenceNumber;
  private Map pending;
  
  public GuaranteedSender(int groupId, MessageDispatcher network, HostAddress address, long lastSentTime) {
    this.pending = new HashMap();
    
    this.groupId = groupId;
    this.network = network;
    this.address = address;
    this.lastSentTime = lastSentTime;
  }

  public long getLastSentTime() {
    return lastSentTime;
  }

  public int getGroupId() {
    return groupId;
  }

  protected void setActive(boolean active) {
    this.active = active;
  }

  public boolean isActive() {
    return active;
  }

  protected synchronized void processTimeouts(long now) {
    if (pending.size() > 0) {
      expireAndRetry(now);
    }
  }

  // drops entries that timed out after enough retries, resends the rest when due
  private void expireAndRetry(long now) {
    Iterator i = pending.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry entry = (Map.Entry)i.next();
      CacheEntry cacheEntry = (CacheEntry)entry.getValue();
      // An entry more than 8000 past its creation timestamp is dropped only once its access count
      // reaches 3; until then it still falls through to the resend check below.
      if (now - cacheEntry.getTimestamp() > 8000L) {
	if (cacheEntry.getAccessCount() >= 3) {
	  i.remove();
	  MessageCallback callback = cacheEntry.getOwner();
	  if (callback != null) {
	    try {
	      callback.onChanged(false);
	    } catch (final Exception e) {
	      log.error(e, e);
	    }
	  }
	  // The entry has already been removed through the iterator, so it must not be resent.
	  continue;
	}
      } 
      // The resend delay grows with the access count; with a count of 2, the entry is resent once
      // more than 800 has passed since its last access.
      if (now - cacheEntry.getLastAccess() > cacheEntry.getAccessCount() * 400) {
	transmit(cacheEntry, now);
      }
    }
  }

  protected synchronized void acknowledge(Packet packet) {
    // The current sequenceNumber is passed along with the 16-bit width so the id read can be
    // matched against the full int keys in pending.
    int id = BitCodec.readWrapped(packet, 16, sequenceNumber);
    
    // Unknown or repeated ids find no entry and are ignored, so each callback fires at most once,
    // through either this path or the timeout drop.
    CacheEntry entry = (CacheEntry)pending.remove(Integer.valueOf(id));
    if (entry != null) {
      MessageCallback callback = entry.getOwner();
      if (callback != null) {
	try {
	  callback.onChanged(true);
	} catch (final Exception e) {
	  log.error(e, e);
	}
      }
    }
  }
  
  protected synchronized void sendMessage(byte protocolId, PacketBuffer header, PacketBuffer message, long now, MessageCallback callback) {
    PacketWriter.writeEnum(PacketType.DATA, header);

    int seq = ++sequenceNumber;
    BitCodec.writeBits(header, 16, seq);
    header.writeBitSource(message);
    byte[] data = header.toByteArray();

    CacheEntry entry = new CacheEntry(seq, now, data, callback);
    // Stored before the first send so that processTimeouts can resend it if no acknowledgement
    // arrives.
    pending.put(Integer.valueOf(seq), entry);
    transmit(entry, now);
  }

  private void transmit(CacheEntry entry, long now) {
    // Updated on every send, including resends, so getLastSentTime reflects any traffic to this
    // address.
    lastSentTime = now;
    entry.touch(now);
    network.sendPacket(address, entry.getData());
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("[GuaranteedSender");
    builder.append(", ip=").append(address);
    builder.append("]");
    return builder.toString();
  }
}
