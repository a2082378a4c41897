/*
 * Adapts an OutputStream onto a caller-supplied ByteBuffer: each write puts bytes at its position,
 * and a full buffer throws BufferOverflowException.
 */
package unnamed;

import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ByteBufferOutputStream extends OutputStream {
	private ByteBuffer buffer;

	public ByteBufferOutputStream(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	@Override
	public synchronized void write(int b) {
		buffer.put((byte) b);
	}

	@Override
	public synchronized void write(byte[] b, int off, int len) {
		buffer.put(b, off, len);
	}
}
