package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Each constant holds its index in a 4-byte direct buffer in native byte order.
 */
public enum BufferSize {
	TWO_KILOBITS(0),
	FOUR_KILOBITS(1),
	SIX_KILOBITS(2),
	EIGHT_KILOBITS(4),
	FIFETEEN_KILOBITS(8),
	TWEENTYFOUR_KILOBITS(10)
	;

	/** Holds the memory for the int in native format (For use with direct buffers). */
	private IntBuffer buffer = ByteBuffer.allocateDirect(Integer.SIZE/8).order(ByteOrder.nativeOrder()).asIntBuffer();

	/**
	 * Creates a new instance of BufferSize
	 * @param index The value stored in the buffer
	 */
	BufferSize(int index)
	{
		// The constant's index is written at position 0 of its buffer.
		this.buffer.clear();
		this.buffer.put(index);
	}

	/**
	 * Access the internal buffer;
	 * @return The internal buffer.
	 */
	protected IntBuffer getBuffer()
	{
		// Resets the position to 0 so the caller reads the stored value from the start. All
		// callers share this one buffer.
		this.buffer.clear();
		return this.buffer;
	}

}
