package unnamed;

import org.apache.log4j.Logger;

/**
 * Radix sorts an array of integers.
 */
public final class RadixSorter {

	/** The logger for this class. */
	private static final Logger LOG = Logger.getLogger(RadixSorter.class);
	
	/** The histogram that tracks the number of instances of each value. */
	private final int[] counts = new int[1024];

	/** An array that stores the positions in the destination where data should be placed. */
	private final int[] offsets = new int[256];
	
	/**
	 * -1 makes the first prepareBuckets call always allocate.
	 */
	private int capacity_ = -1;

	/** The current array of indices */
	private int[] indices;
	
	/** The spare array of indices */
	private int[] spare;

	private Marker marker;

	private int[] temp;

	public RadixSorter() {
		this(null, 64);
	}

	/**
	 * Instantiates a new sorter.
	 */
	public RadixSorter(Marker marker, int initialCapacity) {
		this.marker = marker;
		prepareBuckets(initialCapacity);
	}
	
	private void prepareBuckets(int capacity) {
		// Storage only grows. A reallocation discards the previous order and resets indices to the
		// identity.
		if(capacity > capacity_) {
			indices = new int[capacity];
			spare = new int[capacity];
			temp = new int[capacity];
			capacity_ = capacity;
			resetIndices();
		}
	}

	/**
	 * @return the array of indices that resulted from the most recent sort.
	 */
	public int[] getIndices() {
		return indices;
	}
	
	public void resetIndices() {
		for(int i=0; i < capacity_; i++) {
			indices[i] = i;
		}	
	}
	
	private static TimingProfiler DEFAULT_SORTER = new TimingProfiler().suspend();

	/** The previous length we sorted. */
	private int lastLength;
	
	public int[] sort(final int[] data, final int length) {
		if(data == null) {
			throw new IllegalArgumentException("Null array input to radix sort");
		}

		// If there's nothing to sort, return the original array.
		if(length == 0) {
			// Empty input returns the data array itself, not an index array.
			return data;
		}
		DEFAULT_SORTER.resetTimer();


		// Allocate any necessary storage.
		prepareBuckets(length);

		// Clear the histogram.
		for(int i = 0; i < counts.length; i++) {
			counts[i] = 0;
		}
		DEFAULT_SORTER.mark("A");

		// Compute number of occurrences (histogram) of each byte of each value.
		int numNegativeValues = 0;
		int low = 0;
		int neg = 256;
		int nzr = 512;
  		int zerr = 768;
		int pos = 0;
		
		DEFAULT_SORTER.mark("B");
    
		// On the same length as before, the last result is checked first; if the data is still
		// ordered by it, the sort is skipped. The histogram counts made during the check are kept,
		// and counting continues from the position where the check stopped.
		if(lastLength == length) {
			// If the input is still ordered by the current indices, return them.
			
			boolean sorted = true;
			int prev = data[indices[0]];
			while (pos < length) {
				int current = data[indices[pos]];
				if (current < prev) {
					sorted = false;
					break;
				}
				prev = current;
				int value = data[pos++];
				++counts[low + (value & 0xff)];
				++counts[neg + ((value >> 8) & 0xff)];
				++counts[nzr + ((value >> 16) & 0xff)];
				++counts[zerr + ((value >> 24) & 0xff)];
			}
			DEFAULT_SORTER.mark("C");
			if(sorted) return getIndices();
		} 
		else {
				lastLength = length;
				// A new length resets indices to the identity before sorting.
				for(int j = 0; j < length; j++) {
				indices[j] = j;
			}
		}
		
		while (pos < length) {
			int current = data[pos];
			pos++;
			++counts[low + (current & 0xff)];
			++counts[neg + ((current >> 8) & 0xff)];
			++counts[nzr + ((current >> 16) & 0xff)];
			++counts[zerr + ((current >> 24) & 0xff)];
		}
		DEFAULT_SORTER.mark("D");

		// Top bytes 128 to 255 mark negative ints; their count tells where the non-negative values
		// start.
		for(int i = 128; i < 256; i++) {
			numNegativeValues += counts[zerr + i];
		}
		DEFAULT_SORTER.mark("E");

		// For each byte of the Value.
		for(int i = 0; i < 4; i++) {
			DEFAULT_SORTER.resetTimer();

			// Skip this byte if all values share the same value in it.
			boolean requiresSort = true;
			// Only the first non-zero bucket is checked: if it holds every value, this byte cannot
			// change the order.
			for(int j = 0; j < 256; j++) {
				final int count = counts[(i << 8) + j];
				if(count == length) {
					requiresSort = false;
					break;
				}
				else if(count != 0) {
					break;
				}
			}
			DEFAULT_SORTER.mark("F1");
			
			if(requiresSort) {
				DEFAULT_SORTER.resetTimer();
				// Prepare the offset array if we decided to sort the values.
				if(i != 3) {
					// If not the most significant byte, offsets are the running totals of the counts.
					offsets[0] = 0;
					for(int j = 1; j < 256; j++) {
						offsets[j] = offsets[j - 1] + counts[(i << 8) + j - 1];
					}
				}
				else {
					// If it is the most significant byte, place the positive values after the negatives.

					// Set all of our positive mappings.
					offsets[0] = numNegativeValues;
					for(int j = 1; j < 128; j++) {
						offsets[j] = offsets[j - 1] + counts[(i << 8) + j - 1];
					}

					// Set all of our negative mappings.
					offsets[128] = 0;
					for(int j = 129; j < 256; j++) {
						offsets[j] = offsets[j - 1] + counts[(i << 8) + j - 1];
					}
				}
				DEFAULT_SORTER.mark("F2");

				final int shift = (i << 3);

				// Perform the sort.
				for(int j = 0; j < length; j++) {
					// Walking in the current order keeps each pass stable, which least significant
					// byte first radix sort needs.
					int current = this.indices[j];
					final int offset = offsets[((data[current] >> (shift)) & 0xff)]++;
					spare[offset] = current;
				}
				DEFAULT_SORTER.mark("F3");
				// Swaps buffers so indices always holds the latest pass.
				int[] temp = this.indices;
				this.indices = spare;
				spare = temp;
				DEFAULT_SORTER.mark("F4");
			}
		}

		return getIndices();
	}

	static Marker defaultMarker = new NullHandler();
}
