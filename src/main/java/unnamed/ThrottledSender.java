package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Simulates a bad connection
 */
public class ThrottledSender implements Runnable, DataCallback {
	private static final Random random = new Random();

	private DataCallback sink;
	private NetworkCondition settings;

	/**
	 * pending is filled from caller threads under its own lock; ready is only touched by the
	 * sender thread.
	 */
	private ArrayList pending;
	private ArrayList ready;

	private List sentTimes = new ArrayList();
	private List sentSizes = new ArrayList();

	public ThrottledSender(DataCallback sink, NetworkCondition settings) {
		this.sink = sink;
		this.settings = settings;

		this.pending = new ArrayList(100);
		this.ready = new ArrayList(100);

		ThreadFactory.startDaemonThread(this);
	}

	@Override
	public void run() {
		while (true) {
			this.flushReady();

			// Polls every 5 ms, so delivery times are accurate only to about that granularity.
			ThreadFactory.sleep(5);
		}
	}

	private void flushReady() {
		if (this.pending.size() != 0) {
			// Move queued packets over to the ready list
			synchronized (this.pending) {
				this.ready.addAll(this.pending);
			
				this.pending.clear();
			}
		}

		// Nothing to do without queued packets
		if (this.ready.size() == 0) {
			return;
		}

		long now = System.currentTimeMillis();

		// Count bytes sent in the last second
		int bandwidthLeft = 0;
		// Walks backwards so removing expired entries does not shift the indexes still to be
		// visited.
		for (int i = this.sentTimes.size() - 1; i >= 0; --i) {
			long firstDifference = now - (Long) this.sentTimes.get(i);

			// Was it more than a rolling second ago?
			if (firstDifference > 1000) {
				this.sentTimes.remove(i);
				this.sentSizes.remove(i);
			} else {
				bandwidthLeft += (Integer) this.sentSizes.get(i);
			}
		}

		// Remaining budget for this second
		bandwidthLeft = this.settings.getMbps() - bandwidthLeft;

		int totalBytesSent = 0;

		// Flush out packets that are ready
		Iterator iterator = this.ready.iterator();
		while (iterator.hasNext()) {
			DelayedPacket packet = (DelayedPacket) iterator.next();

			// Due packets that do not fit the remaining budget are dropped, not kept for a later
			// pass.
			if (now > packet.getSendTime()) {
				// Payload plus fixed per-packet overhead
				int sizeInBytes = 6 + 22 + packet.getData().length;

				// Only send if the packet fits in the remaining budget
				if (bandwidthLeft > sizeInBytes) {
					bandwidthLeft -= sizeInBytes;

					// How many bytes went through the network
					totalBytesSent += sizeInBytes;

					this.sink.onData(packet.getAddress(), packet.getData());
				}

				// Due packets leave the queue whether they were sent or dropped
				iterator.remove();
			}
		}

		// Record how many bytes went out at this time
		this.sentTimes.add(now);
		this.sentSizes.add(totalBytesSent);
	}

	@Override
	public void onData(HostAddress from, byte[] data) {
		// Simulate packet loss
		if (Math.random() >= this.settings.getDropRate()) {
			// Simulate Delay
			long latency = Math.round(this.settings.getLatency() + Math.abs(ThrottledSender.random.nextGaussian()) * this.settings.getJitter());

			// Zero or negative latency delivers immediately on the calling thread.
			if (latency <= 0) {
				this.sink.onData(from, data);
			} else {
				// Put this in a queue to send out later
				synchronized (this.pending) {
					this.pending.add(new DelayedPacket(System.currentTimeMillis() + latency, from, data));
				}
			}
		}
	}
}
