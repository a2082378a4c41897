package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an Ogg Vorbis stream into 16-bit little-endian PCM, channels interleaved. getLength is
 * the number of channels and getOffset the sample rate. The three Vorbis headers are read when the
 * source is created, so a stream that is not Ogg Vorbis fails at once.
 */
public class OggDataSource implements DataSource {
	/** Bytes read from the input at a time. */
	private static final int READ_SIZE = 4096;

	private InputStream input;
	private final OggSyncBuffer sync = new OggSyncBuffer();
	private final BlockDecoder stream = new BlockDecoder();
	private final PacketHeader page = new PacketHeader();
	private final BufferInfo packet = new BufferInfo();
	private final CodecInfo info = new CodecInfo();
	private final SoundMixer mixer = new SoundMixer();
	private final PacketDecoder block;
	/**
	 * mixer.pull fills pcm[0] with one float array per channel, and fills index with each
	 * channel's first unread position.
	 */
	private final float[][][] pcm = new float[1][][];
	private final int[] index;
	/** Set once the last page has been read, or the input has run out. */
	private boolean endOfStream;

	public OggDataSource(InputStream input) throws IOException {
		this.input = input;
		readHeaders();
		// The mixer can start only after readHeaders has filled info.
		mixer.start(info);
		block = new PacketDecoder(mixer);
		// index needs one slot per channel, which is known only after the headers are read.
		index = new int[info.channels];
	}

	public int getLength() {
		return info.channels;
	}

	public int getOffset() {
		return info.rate;
	}

	/**
	 * Fills bytes with whole sample frames; returns the number of bytes written, or -1 at the end
	 * of the stream.
	 */
	public int read(byte[] bytes) {
		try {
			// Two bytes per sample per channel. In stereo a frame is 4 bytes, so a 4096-byte
			// buffer holds 1024 frames.
			int frameSize = 2 * info.channels;
			int written = 0;
			// The loop stops once less than a whole frame fits, so a buffer shorter than one frame
			// returns -1.
			while (written + frameSize <= bytes.length) {
				int samples = mixer.pull(pcm, index);
				if (samples > 0) {
					// Takes only the frames that fit. With 300 pending stereo samples and 1000
					// free bytes, 250 frames are copied.
					int count = Math.min(samples, (bytes.length - written) / frameSize);
					for (int i = 0; i < count; i++) {
						for (int c = 0; c < info.channels; c++) {
							int value = (int) (pcm[0][c][index[c] + i] * 32767.0f);
							// Clipped rather than wrapped around.
							if (value > 32767) {
								value = 32767;
							} else if (value < -32768) {
								value = -32768;
							}
							// The low byte is written first, so the output is little-endian.
							bytes[written++] = (byte) value;
							bytes[written++] = (byte) (value >>> 8);
						}
					}
					// Only the copied samples are consumed, and the rest wait for the next read.
					mixer.skip(count);
				} else if (!decodeNextPacket()) {
					break;
				}
			}
			// -1 is returned only when nothing at all was written in this call.
			return written > 0 ? written : -1;
		} catch (IOException e) {
			// read declares no checked exception, as DataSource has none
			throw sneakyThrow(e);
		}
	}

	public void close() {
		try {
			input.close();
		} catch (IOException e) {
			// close declares no checked exception, as DataSource has none
			throw sneakyThrow(e);
		} finally {
			// info is cleared even when closing the input throws.
			info.clear();
		}
	}

	/**
	 * Reads the identification, comment and setup headers, which must open the stream.
	 */
	private void readHeaders() throws IOException {
		int headers = 0;
		boolean firstPage = true;
		while (headers < 3) {
			// There is no logical stream before the first page, so the first pass goes straight to
			// reading a page.
			int result = firstPage ? 0 : stream.nextPacket(packet);
			if (result == 1) {
				if (info.readHeader(packet) < 0) {
					// A failure on the first header means the data is not Vorbis. A failure on a
					// later header means the header is damaged.
					throw new IOException(headers == 0 ? "Not a Vorbis stream" : "Corrupt Vorbis header");
				}
				headers++;
			} else if (result == -1) {
				throw new IOException("Corrupt Vorbis header");
			} else {
				int pageResult = sync.nextPage(page);
				if (pageResult == 1) {
					// The first page decides which logical stream is decoded.
					if (firstPage) {
						stream.reset(page.getInt());
						firstPage = false;
					}
					stream.readPage(page);
				} else if (pageResult == 0 && !fill()) {
					throw new IOException(firstPage ? "Not an Ogg stream" : "Stream ends within the Vorbis headers");
				}
			}
		}
	}

	/**
	 * Decodes the next audio packet into the mixer, reading pages as needed. Returns false once
	 * no packet is left.
	 */
	private boolean decodeNextPacket() throws IOException {
		while (true) {
			int result = stream.nextPacket(packet);
			if (result == 1) {
				// A packet that does not decode is dropped and leaves a gap.
				if (block.decodePacket(packet) == 0) {
					mixer.push(block);
				}
				return true;
			}
			if (result == -1) {
				// A -1 result marks a hole in the packet sequence, and it is skipped.
				continue;
			}
			if (endOfStream) {
				return false;
			}
			int pageResult = sync.nextPage(page);
			if (pageResult == 1) {
				stream.readPage(page);
				// A set flag C marks the last page. Packets already taken from it are still
				// decoded before false is returned.
				if (page.getFlagC() != 0) {
					endOfStream = true;
				}
			} else if (pageResult == 0 && !fill()) {
				endOfStream = true;
			}
		}
	}

	/**
	 * Reads more input into the sync buffer; returns false at the end of the input.
	 */
	private boolean fill() throws IOException {
		// The returned offset is where the new bytes are written into sync.data.
		int offset = sync.ensureCapacity(READ_SIZE);
		int count = input.read(sync.data, offset, READ_SIZE);
		// A read of 0 or -1 both count as the end of the input.
		if (count <= 0) {
			return false;
		}
		sync.advance(count);
		return true;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the exception leaves unchanged. The return type
		// lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}
}
