/*
 * A multicast socket bound to the given address whose setReuseAddress always passes false to the
 * superclass, whatever value the caller asks for.
 */
package unnamed;

import java.io.IOException;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.net.SocketException;

/** Prevents address/port reuse. */
class ReuseDisabledMulticastSocket extends MulticastSocket {
  final UdpLink owner;

  ReuseDisabledMulticastSocket(UdpLink owner, SocketAddress addr) throws IOException {
    super(addr);
    this.owner = owner;
  }

  @Override
  public synchronized void setReuseAddress(boolean b) throws SocketException {
    super.setReuseAddress(false);
  }
}
