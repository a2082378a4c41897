/*
 * A fixed-size ring of bytes: write stores at writePos and read takes from readPos, and both wrap
 * to index 0 at capacity. The available field counts the unread bytes. A read returns at most that
 * many bytes, and 0 when nothing is stored. The read and write methods are synchronized on the
 * instance, so the three counters change together.
 */
package unnamed;

import java.nio.ByteBuffer;

public class CircularByteBuffer implements BlockReader {
	private ByteBuffer buffer;
	private int writePos = 0;
	private int readPos = 0;
	private int available = 0;

	public CircularByteBuffer(int bufferSize) {
		buffer = ByteBuffer.allocate(bufferSize);
	}

	public int getCount() {
		return 1;
	}

	public int getLimit() {
		return 8000;
	}

	public final byte[] singleByte = new byte[1];

	public int readInto(byte[] dest) {
		return read(dest, 0, dest.length);
	}

	public synchronized int read(byte b[], int off, int len) {
		if (available == 0) {
			return 0;
		}

		if (len > available) {
			// read only what is available
			return this.readFromBuffer(b, off, available);
		}
		return this.readFromBuffer(b, off, len);
	}

	/**
	 * Expects length to be <= available.
	 */
	private int readFromBuffer(byte b[], int off, int length) {
		buffer.position(readPos);
		final int tail = buffer.capacity() - readPos;

		// For example, with capacity 8, readPos 6 and length 4, tail is 2, so positions 6–7 and
		// then 0–1 are copied and readPos becomes 2; write wraps writePos the same way.
		if (length > tail) {
			buffer.get(b, off, tail);
			buffer.position(0);
			buffer.get(b, off + tail, length - tail);
			readPos = length - tail;
		} else {
			buffer.get(b, off, length);
			readPos += length;
		}
		available -= length;
		return length;
	}

	public synchronized void write(byte b[], int off, int len) {
		buffer.position(writePos);
		final int tail = buffer.capacity() - writePos;
		if (len > tail) {
			buffer.put(b, off, tail);
			buffer.position(0);
			buffer.put(b, off + tail, len - tail);
			writePos = len - tail;
		} else {
			buffer.put(b, off, len);
			writePos += len;
		}
		available += len;

		if (available > buffer.capacity()) {
			throw new RuntimeException("Some how avail bytes exceded capacity!");
		}
	}

	/**
	 * Only the counters are zeroed; the old bytes stay in the array until later writes cover them.
	 */
	public void reset() {
		readPos = 0;
		writePos = 0;
		available = 0;
	}

	/**
	 * Returns the count of unread bytes, not a position.
	 */
	public int getOffset() {
		return available;
	}
}
