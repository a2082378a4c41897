/*
 * Fixed-size ring of floats that overwrites its oldest values once full; deltaAt reads backwards
 * from the newest value, while sum and average cover every stored value.
 */
package unnamed;

public class FloatRingBuffer {
	private float[] buffer;

	private int head;

	private boolean full;

	public FloatRingBuffer(final int elements) {
		this.buffer = new float[elements];
	}

	public void add(final float f) {
		buffer[head++] = f;

		if (head == buffer.length) {
			head = 0;
			full = true;
		}
	}

	public float deltaAt(final int i) {
		if (i >= size2()) {
			throw new RuntimeException("deltaIndex(" + i
					+ ") must be < size(" + size2() + ")");
		}

		// The newest value sits at head - 1; with capacity 4 and head 1, deltaAt(2) gives j = -2,
		// which wraps to slot 2.
		int j = head - 1 - i;
		if (j < 0) {
			j += buffer.length;
		}

		return buffer[j];
	}

	public boolean isFull() {
		return full;
	}

	public float average() {
		// With nothing added yet the size is 0, so this is 0f / 0 and yields NaN.
		return sum() / size2();
	}

	public float sum() {
		float total = 0f;

		// Slots 0..size-1 hold exactly the stored values whether or not the ring has wrapped,
		// since a full ring uses every slot.
		for (int i = 0, c = size2(); i < c; i++) {
			total += buffer[i];
		}

		return total;
	}

	public int size2() {
		return full ? buffer.length : head;
	}

	public void reset() {
		head = 0;
		full = false;
	}
}
