/*
 * A UDP endpoint that hands every incoming datagram to a DataCallback. A real link owns a socket
 * bound to an address and port, plus extra multicast sockets, each read by its own receive loop. A
 * virtual link has no socket. It is paired with another link by port, and sends to the zero
 * address go directly to the peer's receive method. Optional statistics add payload plus 28 bytes
 * per packet for each remote address.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class UdpLink {
   static final Logger log = Logger.getLogger(UdpLink.class);
   private DataCallback listener;
   private boolean open;
   private boolean trackStats;
   private CounterRegistry stats;
   private int port;
   private MulticastSocket socket;
   private final DatagramPacket packet = new DatagramPacket(new byte[0], 0);
   private List receivers = new ArrayList();
   private Map multicastSockets = new HashMap();
   private Map virtualLinks = new HashMap();

   /**
    * Each link gets its own counter registry here, so stats is never null after construction.
    */
   private void setListener(DataCallback listenerIn) {
      this.listener = listenerIn;
      this.stats = new CounterRegistry();
   }

   public UdpLink(DataCallback listener, InetAddress address, int port) {
      try {
         this.setListener(listener);
         this.port = port;
         InetSocketAddress socketAddress = new InetSocketAddress(address, port);
         // Any failure, including the unbound case below, is rethrown unchecked by sneakyThrow.
         this.socket = new ReuseDisabledMulticastSocket(this, socketAddress);
         if(this.socket != null && this.socket.isBound()) {
            // Each buffer and TTL setting is tried on its own; a failure is logged and setup
            // continues.
            try {
               this.socket.setReceiveBufferSize(1536000);
            } catch (Exception e) {
               log.warn("Failed to set receive buffer size", e);
            }

            try {
               this.socket.setSendBufferSize(1500);
            } catch (Exception e) {
               log.warn("Failed to set send buffer size", e);
            }

            try {
               this.socket.setTimeToLive(31);
            } catch (Exception e) {
               log.warn("Failed to set Multicast TTL", e);
            }

            this.open = true;
            this.startReceiver(this.socket);
         } else {
            throw new IOException("Failed to initialize datagramSocket!");
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * The two links map the same port to each other. A clash on the real link is only logged, and
    * the new pairing then replaces it. port stays 0 here.
    */
   public UdpLink(DataCallback listener, UdpLink link, int port) {
      this.setListener(listener);
      this.virtualLinks.put(port, link);
      if(link.virtualLinks.containsKey(port)) {
         log.warn("Virtual port " + port + " was already bound.");
      }

      link.virtualLinks.put(port, this);
      this.open = true;
   }

   public void setTrackStats(boolean track) {
      this.trackStats = track;
      if(!track) {
         // Turning tracking off discards the counts gathered so far.
         this.stats.getCounters().clear();
      }

   }

   public boolean isOpen() {
      return this.open;
   }

   public int getPort() {
      return this.port;
   }

   public CounterRegistry getStats() {
      return this.stats;
   }

   private void startReceiver(DatagramSocket socket) {
      // Receive loops are kept so close can stop them.
      UdpReceiveLoop loop = new UdpReceiveLoop(this, socket);
      loop.start();
      this.receivers.add(loop);
   }

   public void joinMulticastGroup(HostAddress address) throws IOException {
      if(!address.getAddress().isMulticastAddress()) {
         throw new IOException(address + " is not a multicast address");
      } else {
         // Each group gets its own socket and receive loop, keyed by address for close.
         MulticastSocket socket = new MulticastSocket(address.getPort());
         socket.setReceiveBufferSize(15000);
         socket.setSendBufferSize(1500);
         this.multicastSockets.put(address, socket);
         socket.joinGroup(address.getAddress());
         this.startReceiver(socket);
      }
   }

   public final void send(HostAddress recipient, byte[] data) throws IOException {
      this.send(recipient, data, 0, data.length);
   }

   public final void send(HostAddress recipient, byte[] data, int byteOffset, int byteCount) {
      try {
         if(!this.isOpen()) {
            log.info("Tried to send on dead link");
         } else if(byteCount > 1500) {
            // 1500 bytes is the limit for both real and virtual sends.
            throw new IOException("Oversized packet (" + byteCount + " bytes) to IP " + recipient + ", max packet size is " + 1500 + " bytes");
         } else {
            // A zero address marks a virtual send, looked up by port alone.
            boolean virtual = recipient.isZeroAddress();
            if(virtual) {
               UdpLink link = (UdpLink)this.virtualLinks.get(recipient.getPort());
               if(link == null) {
                  log.error("No virtualLink for " + recipient);
               } else {
                  link.receive(recipient, data, byteOffset, byteCount);
               }
            } else {
               // A virtual link has no socket, so it can reach only its paired links.
               if(this.socket == null) {
                  log.error("Cannot send to " + recipient + " from a virtual link");
                  return;
               }

               // One DatagramPacket is reused, so the lock keeps concurrent senders from mixing
               // address and data.
               synchronized(this.packet) {
                  this.packet.setData(data, byteOffset, byteCount);
                  this.packet.setAddress(recipient.getAddress());
                  this.packet.setPort(recipient.getPort());
                  this.socket.send(this.packet);
               }
            }

            // Only real traffic is counted; virtual deliveries skip the stats.
            if(this.trackStats && !virtual) {
               this.stats.subtractCount(recipient, 28 + byteCount);
            }

         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   final void receive(HostAddress sender, byte[] data, int byteOffset, int byteCount) {
      if(!this.isOpen()) {
         log.info("Tried to receive on dead link");
      } else {
         if(this.trackStats && !sender.isZeroAddress()) {
            this.stats.addCount(sender, 28 + byteCount);
         }

         // The listener gets a new array holding exactly byteCount bytes, separate from the
         // caller's buffer.
         byte[] buffer = new byte[byteCount];
         System.arraycopy(data, byteOffset, buffer, 0, byteCount);
         this.listener.onData(sender, buffer);
      }
   }

   public final void close() {
      try {
         // The flag is cleared first, so later send and receive calls only log.
         this.open = false;

         for(UdpReceiveLoop loop : (List<UdpReceiveLoop>)this.receivers) {
            loop.stop();
         }

         ArrayList sockets = new ArrayList();
         // The main socket is null on virtual links; the null check below skips it.
         sockets.add(this.socket);
         sockets.addAll(this.multicastSockets.values());

         for(DatagramSocket socket : (List<DatagramSocket>)sockets) {
            if(socket != null && !socket.isClosed()) {
               socket.close();
            }
         }

         this.multicastSockets.clear();
         this.virtualLinks.clear();
      } catch (Exception e) {
         log.error(e, e);
      }

   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast to T is erased, so the original throwable leaves unchanged, and the
      // RuntimeException return type lets callers write throw sneakyThrow(t).
      throw (T) thrown;
   }
}
