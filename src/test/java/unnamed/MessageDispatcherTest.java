package unnamed;

import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

/** A dispatcher that sends at once (no outgoing buffer): its queue thread's packets and a port change. */
public class MessageDispatcherTest {

	@Test(timeout = 20000)
	public void packetsQueuedWhenThePortChangesStillGoOut() throws Exception {
		DatagramSocket peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		MessageDispatcher net = new MessageDispatcher(null, 0, false, false, null, null, null);
		try {
			net.sendPacket(new HostAddress("127.0.0.1", peer.getLocalPort()), new byte[] { 7, 1, 2 });
			net.setPort(0);
			peer.setSoTimeout(3000);
			DatagramPacket got = new DatagramPacket(new byte[16], 16);
			peer.receive(got);
			assertEquals(3, got.getLength());
		} finally {
			net.close();
			peer.close();
		}
	}

	/** The throttle a dispatcher takes: a bandwidth limit needs a delay, or packets skip the limit. */
	@Test
	public void aBandwidthLimitWithoutLatencyGetsADelayOfOne() {
		assertEquals(1, new NetworkCondition(0, 0, 0.0, 1000).getLatency());
		assertEquals(0, new NetworkCondition(0, 0, 0.0, Integer.MAX_VALUE).getLatency());
	}
}
