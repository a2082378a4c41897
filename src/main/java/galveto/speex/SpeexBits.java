/*
 * Holds a native Speex bit buffer: init creates it, readFrom fills it from a ByteBuffer's
 * remaining bytes, write copies bits out, and reset and remaining operate on the same handle.
 */
package galveto.speex;

import java.nio.ByteBuffer;

public class SpeexBits {
	/**
	 * Package-private so Speex.encode and Speex.decode can pass it; it stays 0 until init runs.
	 */
	long handle;
	public void init() {
		this.handle = nspeex_bits_init();
	}

	public native long nspeex_bits_init();


	public void reset() {
		nspeex_bits_reset(handle);
	}

	public native void nspeex_bits_reset(long handle);


	public void readFrom(ByteBuffer data) {
		nspeex_bits_read_from(this.handle, data, data.position(), data.remaining());
	}

	public native void nspeex_bits_read_from(long handle, ByteBuffer data, int position, int remaining);


	/**
	 * Returns whatever count the native write reports; the buffer's position is not advanced here.
	 */
	public int write(ByteBuffer data) {
		return nspeex_bits_write(this.handle, data, data.position(), data.remaining());
	}

	public native int nspeex_bits_write(long handle, ByteBuffer data, int position, int remaining);


	public int remaining() {
		return nspeex_bits_remaining(handle);
	}

	private native int nspeex_bits_remaining(long handle);


}
