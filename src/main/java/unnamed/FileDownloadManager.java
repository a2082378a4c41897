/*
 * Serves files from a data directory to connected hosts in 512-byte chunks. handle answers a
 * host's start request by creating a per-host Slot, and it re-queues chunks the host reports lost.
 * tick shares a byte budget among the slots and sends each slot the chunks its accumulated budget
 * pays for, then a completion message once its queue is empty. File contents are read once and
 * cached, and tick drops a cached file when its Delay expires without loadFileData having reset
 * it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FileDownloadManager extends AbstractDispatchHandler {
	private static final Logger logger = Logger
			.getLogger(FileDownloadManager.class);
	private static final Duration expiryDuration = TimeUnits
			.framesFromSeconds(10.0F);
	private float bytesPerSecond;
	private static double lastRateUpdate;
	private final GameServer connectionManager;
	private File dataDirectory;
	private Map fileStates = new HashMap();
	private Map fileData = new HashMap();
	private Map downloads = new HashMap();
	private byte[] chunkBuffer = new byte[512];

	public FileDownloadManager(GameServer connectionManager, File dataDirectory, float bpsLimit) {
		this.connectionManager = connectionManager;
		this.dataDirectory = dataDirectory;
		this.bytesPerSecond = bpsLimit;
	}

	private void initiateDownload(HostAddress host, int index, String name) {
		// Resolving first rejects a name outside the data directory before any slot exists; the
		// exception reaches the catch in handle, which drops the client.
		resolveDataFile(name);
		Slot download = (Slot) downloads.get(host);
		// A repeated request for the same index and name keeps the existing slot and its progress,
		// and only the acceptance is sent again.
		if (download == null || download.index != index
				|| !download.name.equals(name)) {
			downloads.put(host, new Slot(this, index, name));
			logger.info("Got initiate download request from " + host);
		}
		PacketBuffer buffer = DownloadHandler
				.createMessage(DownloadMessageType.ACCEPT_INITIATE_DOWNLOAD);
		buffer.writeBits(8, index);
		send(host, DeliveryMode.GUARANTEED_ORDER, buffer);
	}

	public void clearDownloads() {
		downloads.clear();
	}

	public void removeDownload(HostAddress host) {
		downloads.remove(host);
	}

	@Override
	public void handle(HostAddress sender, Packet packet) {
		try {
			// Packets from hosts that are not connected are ignored without a reply.
			if (connectionManager.getDataHandler().isConnected(sender)) {
				DownloadMessageType type = DownloadHandler.readMessageType(packet);
				switch (type) {
				case REQUEST_INITIATE_DOWNLOAD:
					int index = packet.readBits(8);
					String name = packet.readString();
					try {
						initiateDownload(sender, index, name);
					} catch (Exception ex) {
						logger.error("Failed to initiate download to "
								+ sender);
						logger.error(ex, ex);
						CommandContext context = connectionManager
								.getDataHandler().getClientByAddress(sender);
						connectionManager
								.getDataHandler()
								.removeClient2(context,
										"Failed to initiate file download");
					}
					break;
				case REQUEST_LOST_CHUNKS:
					Slot download = (Slot) downloads.get(sender);
					if (download != null) {
						download.minDistance = packet.readFloat();
						int numChunks = packet.readBits(10);
						for (int i = 0; i < numChunks; i++) {
							Integer chunkId = packet
									.readBits(DownloadHandler.MAX_CHUNK_REQUEST_BYTES);
							// Inserting at the head makes requested chunks go out next, in reverse
							// request order; ids already queued are not added twice.
							if (!download.items.contains(chunkId)) {
								download.items.add(0, chunkId);
							}
						}
					}
					break;
				default:
					// Any other type lands in the outer catch and is only logged.
					throw new RuntimeException(type + "");
				}
			}
		} catch (Exception e) {
			logger.error(e, e);
		}
	}

	private void sendChunk(int chunkId, HostAddress dest, Slot slot) throws IOException {
		PacketBuffer buffer = DownloadHandler
				.createMessage(DownloadMessageType.PROVIDE_CHUNK_DATA);
		buffer.writeBits(8, slot.index);
		buffer.writeBits(DownloadHandler.MAX_CHUNK_REQUEST_BYTES, chunkId);
		EncodedData fileData = loadFileData(slot.name);
		byte[] data = fileData.data;
		int offset = chunkId * 512;
		// The last chunk is shorter: a 1300-byte file gives chunk 2 an offset of 1024 and a size
		// of 276. An id past the end gives a negative size, and System.arraycopy throws.
		int chunkSize = Math.min(512, data.length
				- offset);
		System.arraycopy(data, offset, chunkBuffer, 0, chunkSize);
		buffer.write(chunkBuffer);
		send(dest, DeliveryMode.NON_GUARANTEED, buffer);
	}

	private void sendPendingChunks(HostAddress host, Slot slot) throws IOException {
		if (slot.items.size() > 0) {
			// Budget accumulates on each tick, each 542 units pays for one chunk, and the
			// remainder carries over. With offset 200 the total runs 200, 400, then 600, which
			// sends one chunk and leaves 58.
			slot.scale += slot.offset;
			if (slot.scale > 542.0F) {
				int chunkCount = Math.min((int) (slot.scale / 542.0F),
						slot.items.size());
				slot.scale -= chunkCount * 542;
				for (int i = 0; i < chunkCount; i++) {
					sendChunk(((Integer) slot.items.remove(0)).intValue(), host, slot);
				}
			}
		} else if (!slot.dirty) {
			PacketBuffer buffer = DownloadHandler
					.createMessage(DownloadMessageType.SEND_COMPLETE);
			buffer.writeBits(8, slot.index);
			logger.info("DLFMHS sending send-complete to " + host);
			send(host, DeliveryMode.GUARANTEED_ORDER, buffer);
			// dirty records that SEND_COMPLETE went out, so an empty queue sends it only once.
			slot.dirty = true;
		}
	}

	private void updateRateBudgets() {
		List slots = new ArrayList(downloads.values());
		Collections.sort(slots, new RankComparator(this));

		// Slots take turns in RankComparator order. Each gets an equal share of what remains,
		// capped at 1.1 times its minDistance plus 6.6666665, and any unused share passes to later
		// slots. With bytesPerSecond 3000 the pool is 100: of two slots, the first with
		// minDistance 10 gets min(50, 17.67) = 17.67, leaving up to 82.33 for the second.
		float remainingWeight = bytesPerSecond / 30.0F;
		for (int i = 0; i < slots.size(); i++) {
			Slot slot = (Slot) slots.get(i);
			float factor = (float) (slots.size() - i);
			float myWeight = remainingWeight / factor;
			float distanceBonus = ((Slot) slots.get(i)).minDistance * 1.1F;
			myWeight = Math.min(distanceBonus + 6.6666665F, myWeight);
			slot.offset = myWeight;
			remainingWeight -= myWeight;
		}
	}

	public void tick() {
		if (downloads.size() > 0) {
			// Budgets are recomputed at most once per 1000 Clock units and only while downloads
			// exist; lastRateUpdate is static, so every instance shares this timer.
			if (Clock.now() - lastRateUpdate > (1000.0f / 1.0f)) {
				lastRateUpdate = Clock.now();
				updateRateBudgets();
			}
		}
		for (Iterator iterator = downloads.keySet().iterator(); iterator
				.hasNext();) {
			HostAddress sender = (HostAddress) iterator.next();
			try {
				sendPendingChunks(sender, (Slot) downloads.get(sender));
			} catch (IOException ex) {
				logger.error(ex, ex);
			}
		}
		for (Iterator iterator = fileStates.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String name = (String) entry.getKey();
			Delay state = (Delay) entry.getValue();
			// Each tick counts down every cached file's Delay, and loadFileData resets it on each
			// use.
			state.tick();
			if (state.isExpired()) {
				logger.info("DLFMHS releasing file data for " + name);
				fileData.remove(name);
				iterator.remove();
			}
		}
	}

	EncodedData loadFileData(String name) {
		EncodedData data = (EncodedData) fileData.get(name);
		if (data == null) {
			byte[] bytes = StreamUtil.readAllBytes(resolveDataFile(name));
			data = new EncodedData(this, bytes);
			logger.info("DLFMHS caching file data for " + name);
			fileData.put(name, data);
		}
		updateFileState(name);
		return data;
	}

	private File resolveDataFile(String name) {
		try {
			File base = new File(dataDirectory, "").getCanonicalFile();
			File file = new File(dataDirectory, name).getCanonicalFile();
			// Both paths are canonical, so ".." segments and symbolic links are resolved before
			// the check; Path.startsWith compares whole name elements, so a sibling such as
			// "data2" does not match "data".
			if (!file.toPath().startsWith(base.toPath())) {
				throw new IllegalArgumentException(
						"File is outside the data directory: " + name);
			}
			return file;
		} catch (IOException ex) {
			throw new IllegalArgumentException("Invalid file name: " + name, ex);
		}
	}

	private void updateFileState(String name) {
		Delay state = (Delay) fileStates.get(name);
		if (state == null) {
			state = new Delay(expiryDuration);
			fileStates.put(name, state);
		}
		state.reset();
	}
}
