/*
 * Static helpers for whole-file and stream reads, writes, direct or memory-mapped file buffers,
 * zlib compression and CRC32 checksums. Every copy, read or compress loop that uses ioBuffer holds
 * that array's lock, so such calls run one at a time across threads. CRC work has a buffer of its
 * own and does not wait on them. Checked exceptions are rethrown undeclared through rethrow.
 * Streams passed in by callers are not closed; files these methods open themselves are closed in
 * finally blocks.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.log4j.Logger;

public class StreamUtil {

	private static final Logger LOG = Logger.getLogger(StreamUtil.class);

	/**
	 * The one 8 KiB scratch array shared by all methods that synchronize on it.
	 */
	private static final byte[] ioBuffer = new byte[8 * 1024]; // Temporary input/output

	private static final byte[] crcBuffer = new byte[8 * 1024];

	public static byte[] readAllBytes(File path) {
		try {
			InputStream is = new FileInputStream(path);
			try {
				// The array is sized from the file length at open time, cast to int. If the file
				// grows in the meantime, the extra bytes are not read.
				byte[] contents = new byte[(int) path.length()];

				readFully(is, contents);
				return contents;
			} finally {
				is.close();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	private static void readFully(InputStream stream, byte[] contents) throws IOException {
		int offset = 0;
		while (offset != contents.length) {
			// Each request asks for at most 8 MiB. A -1 before the array is full raises an
			// IOException that reports the offset reached.
			int read = stream.read(contents, offset, Math.min(contents.length - offset, 8 * 1024 * 1024));
			if (read == -1) {
				throw new IOException("Unexepected EOF reached at offset " + offset + " on total of " + contents.length);
			}

			offset += read;
		}
	}

	public static byte[] readStreamBytes(InputStream input) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(input, 8 * 1024);
		// The starting capacity is whatever the stream reports as available, but never less than
		// 256 bytes. The caller's stream is left open.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(Math.max(256, input.available()));
		copyStream(bis, baos);
		return baos.toByteArray();
	}

	public static void writeBytes(byte[] contents, File output) {
		writeBytesRange(contents, 0, contents.length, output);
	}

	public static void writeBytesRange(byte[] contents, int start, int length, File output) {
		try {
			OutputStream os = new BufferedOutputStream(new FileOutputStream(output));
			try {
				os.write(contents, start, length);
			} finally {
				os.close();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static ByteBuffer mapFile(final File file, final boolean attemptMap) {
		// On Windows the file is always copied into a direct buffer, and no channel is used.
		if (MappingSupport.isWindows()) {
			return readDirect(file);
		}
		try {
			FileInputStream inputStream = new FileInputStream(file);
			FileChannel channel = inputStream.getChannel();
			try {
				int size = (int) channel.size();
				if (!attemptMap) {
					ByteBuffer result = ByteBuffer.allocateDirect(size);
					// The loop subtracts each channel read from the remaining size until the whole
					// file is in. flip then sets the limit to the bytes read and the position to
					// 0.
					while (size > 0) {
						size -= channel.read(result);
					}
					result.flip();
					return result;
				} else {
					// A read-only mapping stays valid after the channel and stream are closed in
					// the finally block.
					ByteBuffer result = channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
					return result;
				}
			} finally {
				inputStream.close();
				channel.close();
			}
		} catch (IOException e) {
			LOG.error(e, e);
			LOG.error("Channel-read failed; attempting fallback stream read");
			return readDirect(file);
		}
	}

	public static ByteBuffer readDirect(final File file) {
		try {
			synchronized (ioBuffer) {
				BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file), 8 * 1024);
				try {
					// The direct buffer is sized from the file length when the read starts.
					ByteBuffer byteBuffer = ByteBuffer.allocateDirect((int) file.length());
					int read;
					while ((read = inputStream.read(ioBuffer)) != -1) {
						byteBuffer.put(ioBuffer, 0, read);
					}
					byteBuffer.flip();
					return byteBuffer;
				} finally {
					inputStream.close();
				}
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static int copyLimited(final int limit, final InputStream input, final OutputStream output) {
		try {
			synchronized (ioBuffer) {
				int copied = 0;
				int read;
				// Each read asks for at most the bytes still allowed. With limit 10000, the first
				// read takes up to 8192 and the next up to 1808.
				while ((read = input.read(ioBuffer, 0, Math.min(limit - copied, ioBuffer.length))) != -1) {
					output.write(ioBuffer, 0, read);
					copied += read;
					// This stops exactly at the limit without waiting for a -1. With limit 0, one
					// zero-length read happens and 0 is returned.
					if (copied == limit) {
						break;
					}
				}
				return copied;
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Copies until end of stream and returns the byte count as an int. Neither stream is closed.
	 */
	public static int copyStream(final InputStream input, final OutputStream output) {
		try {
			synchronized (ioBuffer) {
				int count = 0;
				int read;
				while ((read = input.read(ioBuffer)) != -1) {
					output.write(ioBuffer, 0, read);
					count += read;
				}
				return count;
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static byte[] deflate(final byte[] input) {
		return deflateLevel(Deflater.BEST_COMPRESSION, input);
	}

	/**
	 * The Deflater default gives zlib-wrapped output, which matches the default Inflater used by
	 * inflate.
	 */
	public static byte[] deflateLevel(final int level, final byte[] input) {
		Deflater compressor = new Deflater(level);

		compressor.setInput(input);
		compressor.finish();

		// The buffer starts at the input size, and compressed output is usually smaller. The loop
		// drains the compressor until it reports finished.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);
		synchronized (ioBuffer) {
			while (!compressor.finished()) {
				int count = compressor.deflate(ioBuffer);
				bos.write(ioBuffer, 0, count);
			}
		}
		return bos.toByteArray();

	}

	/**
	 * Any data error found while decompressing is rethrown unchecked.
	 */
	public static byte[] inflate(final byte[] input) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);
			InflaterInputStream bis = new InflaterInputStream(new ByteArrayInputStream(input), new Inflater());
			synchronized (ioBuffer) {
				int count;
				while ((count = bis.read(ioBuffer)) != -1) {
					bos.write(ioBuffer, 0, count);
				}
			}
			return bos.toByteArray();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static long crcOfFile(final File file) {
		try {
			FileInputStream inputStream = new FileInputStream(file);
			try {
				CRC32 checksum = new CRC32();
				BufferedInputStream bufferedStream = new BufferedInputStream(inputStream, 8 * 1024);
				CheckedInputStream stream = new CheckedInputStream(bufferedStream, checksum);
				// The reads only drive data through the CheckedInputStream, which updates the
				// checksum; the bytes themselves are thrown away.
				synchronized (crcBuffer) {
					while (stream.read(crcBuffer) != -1) {
						// Read the entire file
					}
				}
				return checksum.getValue();
			} finally {
				inputStream.close();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * For the same content, this gives the same value as crcOfFile, in the range 0 to 2^32-1.
	 */
	public static long crcOfBytes(final byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return crc.getValue();
	}

	/**
	 * Rethrows the given throwable unchanged, without declaring it.
	 * 
	 * @param t the throwable to rethrow
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
		// The cast is unchecked and erased, so the original throwable escapes unchanged. Callers
		// write throw rethrow(t), which lets the compiler see each catch path end.
		throw (T) t;
	}
}
