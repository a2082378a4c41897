/*
 * Splits outgoing payloads into numbered groups and hands incoming groups to the handler strictly
 * in group order. When sending, addBits fills the current group and flushBuffer numbers and caches
 * it. writeGroup then packs up to three queued groups and up to three missing-packet reports into
 * each packet. When receiving, readGroup reads the same layout and holds out-of-order groups until
 * the gap fills. It also records skipped packet numbers to report back, and a report makes the
 * sender queue that packet's groups again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class PacketSequencer {
	private static final Logger logger = Logger.getLogger(PacketSequencer.class);
	private boolean verbose;
	private MessageDecoder factory;
	private ReceivedMessageListener handler;
	private int sentGroups;
	private int sendCount;
	private int receivedSequence;
	private int maxSequence;
	private int totalGroupCount;
	private int lastSentGroup;
	private SequenceCache sentCache;
	private SequenceCache sentIndices;
	private List indexList;
	private RecordGroup encoder;
	private ObjectArrayList sendQueue;
	private LinkedHashSet sendQueueSet;
	private static final int headerBits = MathUtils.ceilLog2(2047);
	private static final int headerBitsCount = MathUtils.ceilLog2(3);
	private static final int missingBits = MathUtils.ceilLog2(3);
	private Map queuedGroups;
	private LinkedHashSet missingGroups;
	private TreeSet missingHeaders;
	private LinkedHashSet missingBuffer;
	private int manifestMax;
	private int processedGroup;
	private int markGroup;
	private int lastReceived;
	private static int instanceCounter;
	private int instanceCount;
	private int payloadSize;
	private PacketBuffer mergeBuffer;

	public PacketSequencer(MessageDecoder factory, ReceivedMessageListener handler) {
		this.verbose = false;
		this.factory = factory;
		this.handler = handler;
		this.instanceCount = (++instanceCounter);
		reset();
	}

	protected void reset() {
		this.sentGroups = 0;
		this.sendCount = 0;
		this.receivedSequence = -1;
		this.maxSequence = -1;
		this.totalGroupCount = 0;
		this.lastSentGroup = -1;

		this.sentCache = new SequenceCache(810);
		this.sentIndices = new SequenceCache(90 * 3);
		this.indexList = new ArrayList();
		this.encoder = new RecordGroup();

		this.sendQueue = new ObjectArrayList();
		this.sendQueueSet = new LinkedHashSet();
		this.queuedGroups = new HashMap();
		this.missingGroups = new LinkedHashSet();
		this.missingHeaders = new TreeSet();
		this.missingBuffer = new LinkedHashSet();
		this.manifestMax = -1;
		this.processedGroup = -1;
		this.markGroup = -1;
		this.lastReceived = -1;
		this.payloadSize = 0;
		this.mergeBuffer = null;
	}

	public float getLoadRatio() {
		// sentGroups counts resends too, so the ratio can exceed 1; with no groups yet it is 0/0,
		// which gives NaN in float.
		return (float) this.sentGroups / this.totalGroupCount;
	}

	public void setVerbose(boolean flag) {
		this.verbose = flag;
	}

	private void writeBits(BitOutputStream stream, int value, int value2) {
		BitCodec.writeBits(stream, value, value2);
	}

	public static int readBits(BitInputStream stream, int value, int value2) {
		return BitCodec.readWrapped(stream, value, value2);
	}

	public boolean writeGroup(BitOutputStream stream) {
		// Wrapped into 11 bits; the receiver's readBits widens it again against the largest send
		// count it has seen.
		writeBits(stream, 11, this.sendCount);
		if (this.encoder.getChildCount() > 0)
			flushBuffer();
		// indexList holds the groups numbered since the previous call and is stored for this
		// packet; what put hands back is cleared and reused, or a new list is made if it is null.
		this.indexList = ((List) this.sentIndices.put(this.indexList));
		if (this.indexList == null)
			this.indexList = new ArrayList();
		else {
			this.indexList.clear();
		}
		queueIndices();

		int i = this.totalGroupCount - 1;
		writeBits(stream, 10, i);

		int j = Math.min(3, this.sendQueue.size());
		stream.writeBits(headerBitsCount, j);

		for (int k = 0; k < j; k++) {
			int m = ((Integer) this.sendQueue.get(k)).intValue();
			writePacket(m, stream);
			if (m > this.lastSentGroup) {
				this.lastSentGroup = m;
			}
		}
		this.sentGroups += j;
		if (j > 0) {
			this.sendQueue.removeRange(0, j);
		}
		writeMissingInfo(stream);
		// True once the newest group has been written at least once; older groups may still be
		// waiting in sendQueue.
		boolean complete = this.lastSentGroup == i;
		this.sendCount += 1;
		return complete;
	}

	private void queueIndices() {
		// Tops sendQueue up to three entries from groups the peer asked for again, in request
		// order.
		int i = Math.min(this.sendQueueSet.size(), 3 - this.sendQueue.size());
		if (i <= 0) {
			return;
		}
		Iterator iterator = this.sendQueueSet.iterator();
		for (int j = 0; j < i; j++) {
			int k = ((Integer) iterator.next()).intValue();
			iterator.remove();
			this.sendQueue.add(Integer.valueOf(k));
		}
	}

	private void writeMissingInfo(BitOutputStream stream) {
		// TreeSet order reports the lowest missing packets first; an entry leaves missingHeaders
		// here but stays in missingBuffer, so trackPacket can report it again.
		int i = Math.min(3, this.missingHeaders.size());
		stream.writeBits(missingBits, i);

		if (i <= 0) {
			return;
		}
		Iterator iterator = this.missingHeaders.iterator();
		for (int j = 0; j < i; j++) {
			MissingPacketInfo packetHeader = (MissingPacketInfo) iterator.next();
			packetHeader.recordSend();
			iterator.remove();
			writeBits(stream, 11, packetHeader.getPacketId());
		}
	}

	private void writePacket(int value, BitOutputStream stream) {
		writeBits(stream, 10, value);

		RecordGroup group = (RecordGroup) this.sentCache.get(value);
		int j = group.getWeight();
		stream.writeBits(headerBits, j);
		group.write(stream);
	}

	public boolean readGroup(Packet packet) {
		this.receivedSequence = readBits(packet, 11, this.maxSequence);
		if (this.receivedSequence > this.maxSequence) {
			this.maxSequence = this.receivedSequence;
		}
		int i = readBits(packet, 10, this.manifestMax);
		if (i > this.manifestMax) {
			this.manifestMax = i;
		}
		trackPacket(this.receivedSequence, i);

		int j = packet.readBits(headerBitsCount);
		for (int k = 0; k < j; k++) {
			readPacketGroup(packet, i);
		}
		readManifests(packet);
		// True when every group up to the newest one announced has been dispatched.
		return this.processedGroup >= i;
	}

	private void trackPacket(int head, int tail) {
		// Each packet number skipped since the highest one so far becomes a missing entry tagged
		// with the newest group. For example, after packet 4, packet 7 announcing group 20 adds
		// entries for 5 and 6 with target 20.
		if (head > this.lastReceived) {
			for (int i = this.lastReceived + 1; i < head; i++) {
				MissingPacketInfo header = new MissingPacketInfo(i, tail);
				this.missingBuffer.add(header);
			}
			this.lastReceived = head;
		}
		if (this.missingBuffer.size() > 0) {
			Iterator iterator = this.missingBuffer.iterator();
			while (iterator.hasNext()) {
				MissingPacketInfo packetHeader = (MissingPacketInfo) iterator.next();
				// Once the target group has been dispatched, nothing that packet carried is still
				// needed.
				if (packetHeader.getTargetGroupId() <= this.processedGroup) {
					if (this.verbose) {
						logger.error("removing packet info " + packetHeader + ", dispatch = " + this.processedGroup);
					}

					iterator.remove();
				} else if (packetHeader.tickAndCheckExpired())
					this.missingHeaders.add(packetHeader);
			}
		}
	}

	private void readManifests(Packet packet) {
		int j = packet.readBits(missingBits);
		for (int i = 0; i < j; i++) {
			int k = readBits(packet, 11, this.sendCount);
			List indices = (List) this.sentIndices.get(k);

			if (indices != null) {
				for (int m = 0; m < indices.size(); m++)
					this.sendQueueSet.add((Integer) indices.get(m));
			} else {
				// Requests older than anything kept in sentIndices cannot be served and are
				// dropped, logged only when verbose.
				if (!this.verbose)
					continue;
				String str = "Unfillable manifest request for " + k + "; ";
				if (this.sentIndices.size() > 0) {
					str = str + "earliest available is " + this.sentIndices.first();
				}
				logger.error(str);
			}
		}
	}

	private void readPacketGroup(Packet input, int end) {
		int j = readBits(input, 10, end);
		int i = input.readBits(headerBits);
		if (this.verbose) {
			logger.error(this.instanceCount + " Read " + j + " (size=" + i + ")");
		}

		readPacket(j, i, input);
	}

	private void readPacket(int head, int tail, Packet packet) {
		// A group above markGroup is new; one at or below it is wanted only while still listed as
		// missing, otherwise it is a duplicate and its bits are skipped.
		boolean isNew = head > this.markGroup;
		boolean wasMissing = this.missingGroups.contains(Integer.valueOf(head));

		if (isNew)
			markMissing(head);
		else if (wasMissing) {
			this.missingGroups.remove(Integer.valueOf(head));
		}

		if ((!isNew) && (!wasMissing)) {
			packet.skipBits(tail);
		} else {
			int i = packet.bitsRead() + tail;
			Span span = new Span(tail, packet);

			bufferGroup(head, span);
			// Seeking past the group keeps the packet aligned for the next group whether it was
			// dispatched now or queued.
			packet.seek(i);
		}
	}

	private void markMissing(int sequence) {
		// With markGroup 10 and group 14 arriving, three groups, 11 to 13, become missing. Gaps
		// above 25 are logged and gaps above 250 abort with PacketLossException.
		int i = sequence - (this.markGroup + 1);
		if (i > 25) {
			logger.error("missingCount=" + i);
		}
		if (i > 250) {
			throw new PacketLossException("missingCount=" + i);
		}
		for (int j = this.markGroup + 1; j < sequence; j++) {
			this.missingGroups.add(Integer.valueOf(j));
		}
		this.markGroup = sequence;
	}

	private void bufferGroup(int head, Span tail) {
		// The next expected group runs at once and any later one waits; the loop then drains every
		// queued group that has become consecutive.
		if (this.processedGroup + 1 == head)
			dispatchGroup(head, tail);
		else {
			this.queuedGroups.put(Integer.valueOf(head), tail);
			if (this.queuedGroups.size() > 250) {
				logger.error(this.queuedGroups.size() + ", " + this.missingGroups.size() + ", " + this.missingBuffer.size() + ", " + this.processedGroup);

				throw new PacketLossException("group buffer overflow");
			}
		}
		while (this.queuedGroups.containsKey(Integer.valueOf(this.processedGroup + 1))) {
			Integer nextId = Integer.valueOf(this.processedGroup + 1);
			Span span = (Span) this.queuedGroups.remove(nextId);

			dispatchGroup(nextId.intValue(), span);
		}
	}

	private void dispatchGroup(int head, Span tail) {
		if (this.verbose) {
			logger.error(this.instanceCount + " Exec " + head);
		}
		if (this.processedGroup + 1 != head) {
			throw new RuntimeException("Attempted to dispatch non-sequential event groups: " + this.processedGroup + " -> " + head);
		}
		this.processedGroup = head;
		Packet source = tail.source;
		source.seek(tail.start);
		// A false leading bit marks data; a true bit starts a split group and carries its 30-bit
		// fragment count.
		if (!source.readBoolean()) {
			// A payloadSize above zero means a split group is being rebuilt, so this group is one
			// fragment of it.
			if (this.payloadSize > 0) {
				// collect one fragment of a split group; dispatch once all have arrived
				while (source.bitsRead() < tail.end) {
					int i = Math.min(31, tail.end - source.bitsRead());
					this.mergeBuffer.writeBits(i, source.readBits(i));
				}

				this.payloadSize -= 1;
				if (this.payloadSize == 0) {
					byte[] data = this.mergeBuffer.toByteArray();
					BaseTask msg = this.factory.create(new Packet(data));
					this.handler.onEvent(msg);
					this.mergeBuffer = null;
				}
			} else {
				while (source.bitsRead() < tail.end) {
					BaseTask msg = this.factory.create(source);
					this.handler.onEvent(msg);
				}
			}
		} else {
			this.payloadSize = source.readBits(30);
			this.mergeBuffer = new PacketBuffer();
		}
		if (source.bitsRead() != tail.end)
			logger.warn("invalidBEGFPos");
	}

	// Splits an oversized group into a header group followed by 255-byte fragment groups
	private void compressManifest() {
		try {
			RecordGroup recordGroup = this.encoder;
			PacketBuffer pb = new PacketBuffer();
			recordGroup.writeChildren(pb);
			int k = pb.bitCount();
			byte[] bytes = pb.toByteArray();
			int i = 255;
			int s = MathUtils.ceilDiv(bytes.length, i);
			pb = new PacketBuffer();
			pb.alignToByte();
			// The header carries the fragment count; 600 bytes give ceilDiv(600, 255) = 3.
			pb.writeBits(30, s);
			RecordGroup header = new RecordGroup();
			header.setLeaf(true);
			header.addChild(new NetPayload(pb));
			this.encoder = header;
			// Flushing each group right away gives the header and its fragments consecutive
			// numbers, which in-order dispatch on the receiver depends on.
			flushBuffer();
			for (int l = 0; l < bytes.length; l += i) {
				int j = Math.min(i, bytes.length - l);
				this.encoder = new RecordGroup();
				byte[] array = new byte[j];
				System.arraycopy(bytes, l, array, 0, j);
				int start = l * 8;
				// The last fragment stops at k rather than at the byte boundary. With 600 bytes
				// and k = 4795, the fragments hold 255, 255 and 90 bytes, and the last covers bits
				// 4080 to 4795, which is 715 bits.
				int end = Math.min(start + j * 8, k);
				NetPayload fragment = new NetPayload(end - start, array);

				this.encoder.addChild(fragment);
				flushBuffer();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void flushBuffer() {
		if (this.encoder.getChildCount() == 0)
			return;
		// An empty group is never numbered, and one heavier than 2047 is split instead of cached.
		if (this.encoder.getWeight() > 2047) {
			compressManifest();
		} else {
			this.sentCache.put(this.encoder);
			this.indexList.add(Integer.valueOf(this.totalGroupCount));
			this.sendQueue.add(Integer.valueOf(this.totalGroupCount));
			this.encoder = new RecordGroup();
			this.totalGroupCount += 1;
		}
	}

	public void addBits(NetPayload payload) {
		// payload.getId() is counted as weight; flushing first keeps a group within 2047 unless
		// one payload alone is heavier, which flushBuffer then splits.
		if (this.encoder.getWeight() + payload.getId() > 2047) {
			flushBuffer();
		}

		this.encoder.addChild(payload);
	}

	protected int getLastReceived() {
		return this.receivedSequence;
	}
}
