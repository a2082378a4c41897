package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/** Asynchronously reads packet data from the socket. */
class UdpReceiveLoop implements Runnable {
  /** Threaded activity flag. */
  private boolean running;
  /** Reusable packet to read in network data. */
  private final DatagramPacket packet;
  /** Incoming network data comes here. */
  private final DatagramSocket socket;
  final UdpLink owner;

  /** Create a new {@code UdpReceiveLoop}. */
  public UdpReceiveLoop(UdpLink owner, DatagramSocket socket) {
    this.owner = owner;
    // Datagrams longer than 1500 bytes are cut to fit this buffer.
    byte[] buf = new byte[1500];
    // One packet and buffer serve every receive. owner.receive must use or copy the data before
    // returning, because the next receive overwrites it.
    packet = new DatagramPacket(buf, buf.length);
    this.socket = socket;
  }

  /** Fork thread for incoming packets. */
  public void start() {
    // A loop can be started only once.
    if (running) {
      throw new IllegalStateException();
    }
    running = true;
    ThreadFactory.startDaemonThread(this);
  }

  /** Set the flag to not-running and close our handles to the socket. */
  public void stop() {
    running = false;
    // Closing the socket makes a blocked receive throw. Since running is already false, nothing is
    // delivered or logged.
    socket.close(); // unblocks
  }

  public void run() {
    while (running) {
      try {
        socket.receive(packet); // blocking I/O

        if (running) { // may have been shutdown
          HostAddress ip = new HostAddress(
                  packet.getAddress(),
                  packet.getPort());

          // A zero address is rejected. The exception is caught below and logged, and the loop
          // goes on.
          if (ip.isZeroAddress()) {
            throw new RuntimeException("Invalid receive ip: " + ip);
          }

          byte[] data = packet.getData();
          int offset = packet.getOffset();
          int len = packet.getLength();

          owner.receive(ip, data, offset, len);
        }

      } catch (Exception e) {
        // Errors are logged only while running, and the loop continues with the next packet.
        if (running) {
          UdpLink.log.error(e, e);
        }
      }
    }
  }
}
