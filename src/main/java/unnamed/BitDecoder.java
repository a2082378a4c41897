/*
 * Calls must go init, then decode: decode refuses to run unless the last init succeeded, and each
 * decode resets every probability model and the window, so one instance can decode stream after
 * stream. The length and literal decoders are built with this decoder, and the window does double
 * duty, supplying the bytes that matches copy and passing finished chunks to the output stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * LZMA decoder: literals, matches and repeated matches read through an adaptive range decoder
 * and copied out of a sliding window onto the output stream. init takes the five property bytes
 * of the stream header (lc/lp/pb and the dictionary size).
 */
public class BitDecoder {
	/** Coder states: 0 to 6 follow a literal, 7 to 11 a match. */
	static final int NUM_STATES = 12;
	/**
	 * With pb up to 4 there are at most 16 position states, so isMatch and isRep0Long hold 12 * 16
	 * = 192 probabilities, indexed by (state << 4) + posState.
	 */
	static final int NUM_POS_STATES_BITS_MAX = 4;
	/**
	 * Match lengths 2, 3, 4 and 5 or more each choose a distance slot with their own tree.
	 */
	static final int NUM_LEN_TO_POS_STATES = 4;
	static final int NUM_POS_SLOT_BITS = 6;
	static final int NUM_ALIGN_BITS = 4;
	/**
	 * Slots 0 to 3 are the distance itself; slots 4 to 13 add bits from posDecoders; slots from 14
	 * on add raw bits and then four align bits.
	 */
	static final int START_POS_MODEL_INDEX = 4;
	static final int END_POS_MODEL_INDEX = 14;
	/**
	 * 1 << 7 = 128, so posDecoders holds 128 - 14 = 114 probabilities.
	 */
	static final int NUM_FULL_DISTANCES = 1 << (END_POS_MODEL_INDEX / 2);
	static final int MATCH_MIN_LEN = 2;
	static final int NUM_LIT_CONTEXT_BITS_MAX = 8;
	/** Windows smaller than this are not made. */
	private static final int MIN_WINDOW = 1 << 12;

	private final Window window = new Window();
	private final RangeDecoder rangeDecoder = new RangeDecoder();
	private final short[] isMatch = new short[NUM_STATES << NUM_POS_STATES_BITS_MAX];
	private final short[] isRep = new short[NUM_STATES];
	private final short[] isRepG0 = new short[NUM_STATES];
	private final short[] isRepG1 = new short[NUM_STATES];
	private final short[] isRepG2 = new short[NUM_STATES];
	private final short[] isRep0Long = new short[NUM_STATES << NUM_POS_STATES_BITS_MAX];
	private final BitTreeDecoder[] posSlotDecoders = new BitTreeDecoder[NUM_LEN_TO_POS_STATES];
	private final short[] posDecoders = new short[NUM_FULL_DISTANCES - END_POS_MODEL_INDEX];
	private final BitTreeDecoder posAlignDecoder = new BitTreeDecoder(NUM_ALIGN_BITS);
	private final LengthDecoder lenDecoder = new LengthDecoder(this);
	private final LengthDecoder repLenDecoder = new LengthDecoder(this);
	private final BitLookupTable literalDecoder = new BitLookupTable(this);
	/**
	 * -1 never equals a parsed size, which is never negative, so the first successful init always
	 * creates the window.
	 */
	private int dictionarySize = -1;
	private int dictionarySizeCheck = -1;
	private int posStateMask;
	private boolean configured;

	public BitDecoder() {
		for (int i = 0; i < NUM_LEN_TO_POS_STATES; i++) {
			posSlotDecoders[i] = new BitTreeDecoder(NUM_POS_SLOT_BITS);
		}
	}

	/**
	 * Reads the five property bytes; the window holds at least the dictionary and at least
	 * bufferSize bytes. Returns false for properties out of range.
	 */
	public boolean init(byte[] properties, int bufferSize) {
		// Cleared first so that an init that fails leaves decode returning false.
		configured = false;
		if (properties.length < 5) {
			return false;
		}
		int value = properties[0] & 0xFF;
		// For a property byte of 93, lc = 93 % 9 = 3, remainder = 10, lp = 10 % 5 = 0 and pb = 10
		// / 5 = 2.
		int lc = value % 9;
		int remainder = value / 9;
		int lp = remainder % 5;
		int pb = remainder / 5;
		int size = 0;
		for (int i = 0; i < 4; i++) {
			// The four size bytes are little-endian; a top byte of 0x80 or more gives a negative
			// int, which the next check rejects.
			size += (properties[1 + i] & 0xFF) << (i * 8);
		}
		if (lc > NUM_LIT_CONTEXT_BITS_MAX || lp > 4 || pb > NUM_POS_STATES_BITS_MAX || size < 0) {
			return false;
		}
		literalDecoder.configure(lp, lc);
		int numPosStates = 1 << pb;
		lenDecoder.setPosStates(numPosStates);
		repLenDecoder.setPosStates(numPosStates);
		posStateMask = numPosStates - 1;
		// The window is rebuilt only when the dictionary size changes; a new bufferSize with the
		// same dictionary keeps the old window.
		if (dictionarySize != size) {
			dictionarySize = size;
			// A zero dictionary counts as 1, so the distance check still lets distance 0 through.
			dictionarySizeCheck = Math.max(size, 1);
			// A 65536-byte dictionary with bufferSize 0 gets a 65536-byte window; a 1024-byte
			// dictionary gets 4096.
			window.create(Math.max(Math.max(dictionarySizeCheck, bufferSize), MIN_WINDOW));
		}
		configured = true;
		return true;
	}

	/**
	 * Decodes outSize bytes, or up to the end marker when outSize is negative. Returns false for
	 * data that does not decode.
	 */
	public boolean decode(InputStream input, OutputStream output, long outSize) throws IOException {
		if (!configured) {
			return false;
		}
		rangeDecoder.setInputStream(input);
		window.setStream(output);
		reset();

		int state = 0;
		int rep0 = 0;
		int rep1 = 0;
		int rep2 = 0;
		int rep3 = 0;
		long position = 0;
		byte prevByte = 0;
		// A negative outSize loops until the end marker breaks out.
		while (outSize < 0 || position < outSize) {
			// With pb = 2 the mask is 3, so position 13 gives posState 1.
			int posState = (int) position & posStateMask;
			if (rangeDecoder.decodeBit(isMatch, (state << NUM_POS_STATES_BITS_MAX) + posState) == 0) {
				LiteralDecoder literal = literalDecoder.lookup((int) position, prevByte);
				// States 7 and up follow a match, so the literal is decoded against the byte at
				// the last match distance.
				if (state >= 7) {
					prevByte = literal.decodeMatched(rangeDecoder, window.getByte(rep0));
				} else {
					prevByte = literal.decode(rangeDecoder);
				}
				window.putByte(prevByte);
				// 0 to 3 go to 0, 4 to 9 drop by 3, and 10 and 11 drop by 6 to 4 and 5.
				state = state < 4 ? 0 : (state < 10 ? state - 3 : state - 6);
				position++;
			} else {
				int len;
				// A repeated match reuses one of the four most recent distances instead of reading
				// a new one.
				if (rangeDecoder.decodeBit(isRep, state) == 1) {
					len = 0;
					if (rangeDecoder.decodeBit(isRepG0, state) == 0) {
						if (rangeDecoder.decodeBit(isRep0Long, (state << NUM_POS_STATES_BITS_MAX) + posState) == 0) {
							// A single byte at the last distance.
							state = state < 7 ? 9 : 11;
							len = 1;
						}
					} else {
						int distance;
						// The chosen distance moves to rep0 and the ones ahead of it shift down
						// one place.
						if (rangeDecoder.decodeBit(isRepG1, state) == 0) {
							distance = rep1;
						} else {
							if (rangeDecoder.decodeBit(isRepG2, state) == 0) {
								distance = rep2;
							} else {
								distance = rep3;
								rep3 = rep2;
							}
							rep2 = rep1;
						}
						rep1 = rep0;
						rep0 = distance;
					}
					// len is still 0 unless the short single-byte case was taken, so a full length
					// is read.
					if (len == 0) {
						len = repLenDecoder.decode(rangeDecoder, posState) + MATCH_MIN_LEN;
						state = state < 7 ? 8 : 11;
					}
				} else {
					// A new distance pushes the old ones down, and rep3 drops out.
					rep3 = rep2;
					rep2 = rep1;
					rep1 = rep0;
					len = MATCH_MIN_LEN + lenDecoder.decode(rangeDecoder, posState);
					state = state < 7 ? 7 : 10;
					// Lengths 2, 3 and 4 map to 0, 1 and 2; every longer length shares 3.
					int lenState = len - MATCH_MIN_LEN;
					if (lenState >= NUM_LEN_TO_POS_STATES) {
						lenState = NUM_LEN_TO_POS_STATES - 1;
					}
					int posSlot = posSlotDecoders[lenState].decode(rangeDecoder);
					if (posSlot >= START_POS_MODEL_INDEX) {
						// For slot 9, numDirectBits = 3 and rep0 = 3 << 3 = 24, and three
						// reverse-tree bits then add 0 to 7, giving distances 24 to 31.
						int numDirectBits = (posSlot >> 1) - 1;
						rep0 = ((2 | (posSlot & 1)) << numDirectBits);
						if (posSlot < END_POS_MODEL_INDEX) {
							rep0 += BitTreeDecoder.decodeReverseAt(posDecoders, rep0 - posSlot - 1, rangeDecoder, numDirectBits);
						} else {
							rep0 += (rangeDecoder.decodeDirectBits(numDirectBits - NUM_ALIGN_BITS) << NUM_ALIGN_BITS);
							rep0 += posAlignDecoder.decodeReverse(rangeDecoder);
							// A negative value means the distance ran past 31 bits.
							if (rep0 < 0) {
								// A distance of all ones is the end marker.
								if (rep0 == -1) {
									break;
								}
								return false;
							}
						}
					} else {
						rep0 = posSlot;
					}
				}
				// rep0 is the distance minus one, so the copy must start within bytes already
				// written and within the dictionary; anything else marks corrupt data.
				if (rep0 >= position || rep0 >= dictionarySizeCheck) {
					return false;
				}
				window.copyBlock(rep0, len);
				position += len;
				// Distance 0 is the byte just written, the context for the next literal.
				prevByte = window.getByte(0);
			}
		}
		// Writes what is left and detaches both streams, so nothing still refers to them after
		// decode returns.
		window.flush();
		window.releaseStream();
		rangeDecoder.releaseInput();
		return true;
	}

	private void reset() throws IOException {
		window.reset();
		// Every model returns to its starting probabilities, so no statistics carry over from an
		// earlier stream.
		RangeDecoder.initProbs(isMatch);
		RangeDecoder.initProbs(isRep);
		RangeDecoder.initProbs(isRepG0);
		RangeDecoder.initProbs(isRepG1);
		RangeDecoder.initProbs(isRepG2);
		RangeDecoder.initProbs(isRep0Long);
		literalDecoder.resetEntries();
		for (int i = 0; i < NUM_LEN_TO_POS_STATES; i++) {
			posSlotDecoders[i].reset();
		}
		lenDecoder.reset();
		repLenDecoder.reset();
		posAlignDecoder.reset();
		RangeDecoder.initProbs(posDecoders);
		rangeDecoder.init();
	}

	/**
	 * The output window: the bytes decoded last, written to the stream each time it fills up.
	 */
	private static class Window {
		private byte[] buffer;
		private int pos;
		private int size;
		private int streamPos;
		private OutputStream stream;

		void create(int windowSize) {
			// A buffer of the same size is reused rather than reallocated.
			if (buffer == null || size != windowSize) {
				buffer = new byte[windowSize];
			}
			size = windowSize;
			pos = 0;
			streamPos = 0;
		}

		void setStream(OutputStream output) throws IOException {
			releaseStream();
			stream = output;
		}

		void releaseStream() throws IOException {
			flush();
			stream = null;
		}

		void reset() {
			streamPos = 0;
			pos = 0;
		}

		void flush() throws IOException {
			int count = pos - streamPos;
			if (count == 0) {
				return;
			}
			stream.write(buffer, streamPos, count);
			// Once the tail up to size is written, writing starts over at the front of the buffer.
			if (pos >= size) {
				pos = 0;
			}
			streamPos = pos;
		}

		/**
		 * Copies len bytes starting distance + 1 bytes back; the copy may overlap itself.
		 */
		void copyBlock(int distance, int len) throws IOException {
			// Distance 0 is the byte before pos; with size 4096, pos 2 and distance 5, from = -4 +
			// 4096 = 4092.
			int from = pos - distance - 1;
			if (from < 0) {
				from += size;
			}
			// Bytes are copied one at a time, so an overlapping copy repeats itself: distance 0
			// with len 5 writes the last byte five more times.
			for (; len != 0; len--) {
				if (from >= size) {
					from = 0;
				}
				buffer[pos++] = buffer[from++];
				// A full buffer is written out before pos wraps, so no byte is overwritten before
				// it is written.
				if (pos >= size) {
					flush();
				}
			}
		}

		void putByte(byte b) throws IOException {
			buffer[pos++] = b;
			if (pos >= size) {
				flush();
			}
		}

		byte getByte(int distance) {
			int from = pos - distance - 1;
			if (from < 0) {
				from += size;
			}
			return buffer[from];
		}
	}
}
