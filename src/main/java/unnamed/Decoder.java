/*
 * Decodes prefix-coded codebook entries from a bit stream and adds or writes their value vectors
 * into float buffers. load takes code lengths and values from a CodebookReader. computeCodewords
 * turns the lengths into bit-reversed canonical codes, and buildDecodeTree builds a binary tree
 * plus a lookup table, which decodeEntry walks. The vector methods call decodeEntry once per entry
 * and return -1 as soon as it fails, so load must succeed first.
 */
package unnamed;

class Decoder {

	int dimensions;
	int entries;
	CodebookReader setup = new CodebookReader();
	float[] valueVector;

	/**
	 * A positive tree value is the next internal node; zero or -j is leaf entry j. Node 0 is the
	 * root.
	 */
	DecodeState tree;

	private int[] cache = new int[15];

	/**
	 * Interleaves the output: with dimensions 2 and ncount 6, all three entries are decoded first,
	 * then first components go to offset+0..2 and second components to offset+3..5. It is
	 * synchronized because cache is reused between calls.
	 */
	synchronized int decodeAddVectors(float[] buffer, int offset, BitReader btr, int ncount) {
		int count = 0;
		int n = ncount / dimensions;

		if (cache.length < n) {
			cache = new int[n];
		}

		for (int i = 0; i < n; i++) {
			int entry = decodeEntry(btr);
			if (entry == -1)
				return (-1);

			cache[i] = entry * dimensions;
		}

		for (int i = 0; i < dimensions; i++) {
			for (int k = 0; k < n; k++) {
				buffer[offset + count + k] += valueVector[cache[k] + i];
			}
			count += n;
		}
		return (0);
	}

	int decodeVectorsUnpacked(float[] buffer, int offset, BitReader btr, int ncount) {
		int countLocal = 0;

		if (dimensions > 8) {
			while (countLocal < ncount) {
				int k;
				int entry = decodeEntry(btr);
				if (entry == -1)
					return (-1);
				int optr = entry * dimensions;
				for (k = 0; k < dimensions; k++) {
					buffer[offset + countLocal++] += valueVector[optr + k];
				}
			}
		} else {
			while (countLocal < ncount) {
				int entry = decodeEntry(btr);
				if (entry == -1)
					return (-1);
				int optr = entry * dimensions;
				int k = 0;
				// The cases fall through, so dimensions 3 enters at case 3 and adds three values.
				switch (dimensions) {
				case 8:
					buffer[offset + countLocal++] += valueVector[optr + k++];
				case 7:
					buffer[offset + countLocal++] += valueVector[optr + k++];
				case 6:
					buffer[offset + countLocal++] += valueVector[optr + k++];
				case 5:
					buffer[offset + countLocal++] += valueVector[optr + k++];
				case 4:
					buffer[offset + countLocal++] += valueVector[optr + k++];
				case 3:
					buffer[offset + countLocal++] += valueVector[optr + k++];
				case 2:
					buffer[offset + countLocal++] += valueVector[optr + k++];
				case 1:
					buffer[offset + countLocal++] += valueVector[optr + k++];
				case 0:
					break;
				}
			}
		}
		return (0);

	}

	/**
	 * Uses the same consecutive layout as decodeVectorsUnpacked but overwrites instead of adding.
	 */
	int decodeVectorsSet(float[] buffer, int offset, BitReader btr, int ncount) {
		int countLocal = 0;
		while (countLocal < ncount) {
			int k;
			int entry = decodeEntry(btr);
			if (entry == -1)
				return (-1);
			int optr = entry * dimensions;
			for (k = 0; k < dimensions; k++) {
				buffer[offset + countLocal++] = valueVector[optr + k];
			}
		}
		return (0);
	}

	/**
	 * Deals components round-robin over n channels at index i: with n 2, offset 4 and ncount 6, i
	 * runs from 2 to 4 and advances after every second value.
	 */
	int decodeVectorsPartitioned(float[][] ch, int offset, int n, BitReader btr, int ncount) {
		int chPtr = 0;
		for (int i = offset / n; i < (offset + ncount) / n;) {
			int entry = decodeEntry(btr);
			if (entry == -1)
				return (-1);
			int optr = entry * dimensions;
			for (int j = 0; j < dimensions; j++) {
				ch[chPtr++][i] += valueVector[optr + j];
				if (chPtr == n) {
					chPtr = 0;
					i++;
				}
			}
		}
		return (0);
	}

	int decodeEntry(BitReader phraseBitReader) {
		DecodeState t = tree;
		int ptr = 0;
		// The table maps the next count bits to the node reached and the bits consumed, and a
		// negative peek skips it. If that node is already a leaf, the entry is returned at once.
		int lok = phraseBitReader.peekBits(t.count);
		if (lok >= 0) {
			ptr = t.starts[lok];
			phraseBitReader.skipBits(t.ends[lok]);
			if (ptr <= 0) {
				return -ptr;
			}
		}
		do {
			switch (phraseBitReader.readBit()) {
			case 0:
				ptr = t.sizes[ptr];
				break;
			case 1:
				ptr = t.offsets[ptr];
				break;
			// Any readBit result other than 0 or 1 ends decoding with -1.
			default:
				return (-1);
			}
		} while (ptr > 0);
		return -ptr;
	}

	void clear() {
	}

	int load(final CodebookReader s) {
		setup = s;
		entries = s.entries;
		dimensions = s.dimensions;

		valueVector = s.buildValues();
		tree = buildDecodeTree();
		if (tree == null) {
			clear();
			return (-1);
		}
		return (0);
	}

	/**
	 * entry[len] holds the next free code of each length. Returns null when a code overflows its
	 * length. Lengths {1,2,2} give 0, 10 and 11, which the second loop reverses to 0, 01 and 11 so
	 * bits are read low bit first.
	 */
	static int[] computeCodewords(int[] map, int n) {
		int[] entry = new int[33];
		int[] codeword = new int[n];

		for (int i = 0; i < n; i++) {
			int tempEntry = map[i];
			if (tempEntry > 0) {
				int code = entry[tempEntry];

				if (tempEntry < 32 && (code >>> tempEntry) != 0) {
					return null;
				}
				codeword[i] = code;
				int j = tempEntry;
				for (; j > 0; j--) {
					if ((entry[j] & 1) != 0) {
						if (j == 1) {
							entry[1]++;
						} else {
							entry[j] = entry[j - 1] << 1;
						}
						break;
					}
					entry[j]++;
				}

				for (int j2 = tempEntry + 1; j2 < 33; j2++) {
					if ((entry[j2] >>> 1) == code) {
						code = entry[j2];
						entry[j2] = entry[j2 - 1] << 1;
					} else {
						break;
					}
				}
			}
		}

		for (int i = 0; i < n; i++) {
			int temp = 0;
			for (int j = 0; j < map[i]; j++) {
				temp <<= 1;
				temp |= (codeword[i] >>> j) & 1;
			}
			codeword[i] = temp;
		}
		return codeword;
	}

	DecodeState buildDecodeTree() {
		DecodeState t = new DecodeState(this);

		int[] codewordMap = setup.codewordLengths;

		int used = 0;

		t.sizes = new int[entries * 2];
		t.offsets = new int[entries * 2];
		int[] codewords = computeCodewords(codewordMap, setup.entries);
		if (codewords == null) {
			return null;
		}

		t.total = entries * 2;
		for (int j = 0; j < entries; j++) {
			if (codewordMap[j] > 0) {
				int k = 0, y;
				// Walks all but the last bit and creates nodes as needed; sizes is the 0-branch
				// and offsets the 1-branch.
				for (y = 0; y < codewordMap[j] - 1; y++) {
					if (((codewords[j] >>> y) & 1) == 0) {
						if (t.sizes[k] == 0) {
							t.sizes[k] = ++used;
						}
						k = t.sizes[k];
					} else {
						if (t.offsets[k] == 0) {
							t.offsets[k] = ++used;
						}
						k = t.offsets[k];
					}
				}
				if (((codewords[j] >>> y) & 1) == 0) {
					t.sizes[k] = -j;
				} else {
					t.offsets[k] = -j;
				}
			}
		}

		t.count = CodecTables.bitLength(entries) - 4;

		if (t.count < 5) {
			t.count = 5;
		}
		int n = 1 << t.count;
		t.starts = new int[n];
		t.ends = new int[n];

		for (int k = 0; k < n; k++) {
			int y = 0;

			int ok = 0;
			for (y = 0; y < t.count; y++) {
				// At y 0, ok is the root index 0 and not a leaf, hence the y != 0 test. After
				// that, a non-positive ok means a leaf was reached, and ends records the y bits
				// used.
				if (ok <= 0 && y != 0) {
					break;
				}
				if ((k & (1 << y)) != 0) {
					ok = t.offsets[ok];
				} else {
					ok = t.sizes[ok];
				}
			}
			t.starts[k] = ok;
			t.ends[k] = y;
		}
		return t;
	}
}
