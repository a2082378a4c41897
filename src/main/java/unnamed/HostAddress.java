/*
 * Network endpoint made of an address and a port, kept both as an InetAddress and as its raw
 * bytes. Constructors fill whichever they can, so either may be null after a failed lookup.
 * Equality, ordering and the dotted string use the bytes and port, while hashCode, the host name
 * and the local check use the InetAddress. parse reads the "a.b.c.d:port" form that
 * toAddressString writes. Static codecs for the type are exposed at the end.
 */
package unnamed;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class HostAddress implements Serializable, Comparable {
   private static final Logger log = Logger.getLogger(HostAddress.class);

   public static final InetAddress LOCAL_ADDRESS;
   static {
      InetAddress addr = null;
      try {
         addr = InetAddress.getByName(null);
      }
      catch (Exception e) {
         log.error(e, e);
      }
      if (addr == null) {
         try {
            addr = InetAddress.getByName("localhost");
         }
         catch (Exception e) {
            log.error(e, e);
         }
      }
      LOCAL_ADDRESS = addr;
   }

   /**
    * The array isZeroAddress compares the bytes against.
    */
   public static final byte[] ZERO_ADDRESS = new byte[4];

   private byte[] addressBytes;
   private InetAddress address;
   private int port;


   public HostAddress(HostAddress other) {
      // Shares the other instance's byte array rather than copying it.
      this(other.address, other.addressBytes, other.port);
   }

   public HostAddress(InetAddress address, byte[] addressBytes, int port) {
      this.address = address;
      this.addressBytes = addressBytes;
      this.port = port;
   }

   public HostAddress(InetAddress address, int port) {
      this.address = address;
      if (this.address != null) {
         // A null address leaves addressBytes null.
         this.addressBytes = address.getAddress();
      }
      this.port = port;
   }

   public HostAddress(byte[] addressBytes, int port) {
      try {
         // Bytes of a length InetAddress rejects are still kept, but address stays null and the
         // error is only logged.
         this.address = InetAddress.getByAddress(addressBytes);
      }
      catch (UnknownHostException e) {
         log.error(e, e);
      }
      this.addressBytes = addressBytes;
      this.port = port;
   }

   public HostAddress(String host, int port) {
      resolveHost(host);
      this.port = port;
   }

   private void resolveHost(String host) {
      try {
         // A failed lookup is only logged, so both address and addressBytes then stay null.
         address = InetAddress.getByName(host);
      }
      catch (UnknownHostException e) {
         log.error(e, e);
      }
      if (address != null) {
         addressBytes = address.getAddress();
      }
   }

   /**
    * Returns whether this HostAddress has {@link #getAddressBytes()} that can be returned.
    * @return true if this HostAddress has address bytes, false if not
    */
   public boolean hasAddressBytes() {
      if (addressBytes != null) {
         return true;
      }
      else {
         return false;
      }
   }

   public String toAddressString() {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < addressBytes.length; i++) {
         sb.append(addressBytes[i] & 0xff).append('.');
      }
      sb.setCharAt(sb.length() - 1, ':');
      sb.append(port);
      return sb.toString();
   }

   public static HostAddress parse(String text) {
      String[] pieces = text.split(":");
      String[] ipPieces = pieces[0].split("\\.");

      byte[] address = new byte[ipPieces.length];
      for (int i = 0; i < ipPieces.length; ++i) {
         address[i] = (byte)Integer.parseInt(ipPieces[i]);
      }

      int port = Integer.parseInt(pieces[1]);

      return new HostAddress(address, port);
   }

   @Override
   public String toString() {
      return toAddressString();
   }

   public String toHostString() {
      StringBuilder sb = new StringBuilder();
      sb.append(address.getHostName());
      sb.append(":");
      sb.append(port);
      return sb.toString();
   }

   public InetAddress getAddress() {
      return address;
   }

   public int getPort() {
      return port;
   }

   /**
    * Returns the address byte array.
    * @return address bytes
    */
   public byte[] getAddressBytes() {
      return addressBytes;
   }

   @Override
   public int hashCode() {
      // Without an InetAddress, the identity hash is used.
      if (address == null) {
         return super.hashCode();
      }
      return address.hashCode() + port;
   }

   public boolean isLocalAddress() {
      // Throws NullPointerException when no InetAddress was resolved.
      return address.equals(LOCAL_ADDRESS);
   }

   public boolean isZeroAddress() {
      return Comparisons.equalBytes(addressBytes, ZERO_ADDRESS);
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      // Requires an exact class match, so an instance of a subclass is never equal to a
      // HostAddress.
      if (obj.getClass() != HostAddress.class) {
         return false;
      }
      HostAddress other = (HostAddress)obj;
      if (!Arrays.equals(getAddressBytes(), other.getAddressBytes())) {
         return false;
      }
      return port == other.port;
   }


   public int compareAddress(HostAddress other) {
      // Orders by address bytes first, then by port difference, which cannot overflow for ports in
      // 0-65535.
      int rv = Comparisons.compareBytesSigned(getAddressBytes(), other.getAddressBytes());
      if (rv != 0) {
         return rv;
      }
      return getPort() - other.getPort();
   }

   public int compareTo(Object o) {
      return compareAddress((HostAddress)o);
   }


   public static final Codec<HostAddress> ADDRESS_SERIALIZER = new HostAddressSerializer();
   public static final ArraySerializer<HostAddress> ADDRESS_SERIALIZER_WRAPPER = new ArraySerializer<HostAddress>(ADDRESS_SERIALIZER);
   public static final BotProvider IP_ADDRESS_SERIALIZER = new IpAddressSerializer();
   public static final BotProvider IP_SERIALIZER = new IpSerializer();
}
