/*
 * encode drives the work. setStreams builds or reuses the match finder, resets every probability
 * model and fills the price tables, then codeOneBlock runs until finished is set, each pass coding
 * about 4 KiB. codeOneBlock asks getOptimum for one step at a time. getOptimum plans the cheapest
 * path over up to NUM_OPTS positions, and backward turns that path into a queue that later calls
 * hand out step by step. The match finder reads ahead of the coded position by additionalOffset
 * bytes, and codeOneBlock uses that lead to locate each step's bytes. Setters must run before
 * encode, and writeHeader must see the same settings as the data.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * LZMA encoder: finds matches with a binary tree match finder, picks the cheapest sequence of
 * literals, matches and repeated matches by their coded prices, and writes it through an adaptive
 * range encoder. writeHeader writes the five property bytes that BitDecoder.init reads.
 */
public class Encoder {
	/**
	 * Values for setMatchFinder; create turns them into a 2-byte or 4-byte hash.
	 */
	public static final int MATCH_FINDER_BT2 = 0;
	public static final int MATCH_FINDER_BT4 = 1;

	/**
	 * The four most recent match distances are kept so they can be repeated cheaply.
	 */
	private static final int NUM_REP_DISTANCES = 4;
	/**
	 * States 0 to 6 follow a literal; 7 to 11 follow a match, repeat or short repeat, as the
	 * update methods below assign.
	 */
	private static final int NUM_STATES = 12;
	private static final int NUM_POS_STATES_BITS_MAX = 4;
	private static final int NUM_POS_STATES_BITS_ENCODING_MAX = 4;
	private static final int NUM_LIT_POS_STATES_BITS_ENCODING_MAX = 4;
	private static final int NUM_LIT_CONTEXT_BITS_MAX = 8;
	private static final int NUM_LEN_TO_POS_STATES_BITS = 2;
	private static final int NUM_LEN_TO_POS_STATES = 1 << NUM_LEN_TO_POS_STATES_BITS;
	private static final int MATCH_MIN_LEN = 2;
	private static final int NUM_LEN_SYMBOLS = 8 + 8 + 256;
	/**
	 * Lengths run from 2 to 2 + 272 - 1 = 273, one length symbol each.
	 */
	private static final int MATCH_MAX_LEN = MATCH_MIN_LEN + NUM_LEN_SYMBOLS - 1;
	private static final int NUM_ALIGN_BITS = 4;
	private static final int ALIGN_TABLE_SIZE = 1 << NUM_ALIGN_BITS;
	private static final int ALIGN_MASK = ALIGN_TABLE_SIZE - 1;
	private static final int START_POS_MODEL_INDEX = 4;
	private static final int END_POS_MODEL_INDEX = 14;
	/**
	 * With END_POS_MODEL_INDEX 14 this is 1 << 7 = 128; distances below it have fully precomputed
	 * prices in distancesPrices.
	 */
	private static final int NUM_FULL_DISTANCES = 1 << (END_POS_MODEL_INDEX / 2);
	private static final int NUM_POS_SLOT_BITS = 6;
	/**
	 * setDictionarySize accepts at most 1 << 29 bytes; the default is 1 << 22.
	 */
	private static final int DIC_LOG_SIZE_MAX = 29;
	private static final int DEFAULT_DICTIONARY_LOG_SIZE = 22;
	private static final int NUM_FAST_BYTES_DEFAULT = 0x20;
	/** Prices are in 1/64 bit. */
	private static final int NUM_BIT_PRICE_SHIFT_BITS = 6;
	/**
	 * Marks a position no path has reached yet; every comparison against it is a strict less-than,
	 * so the first real price replaces it.
	 */
	private static final int INFINITY_PRICE = 0xFFFFFFF;
	/** The most positions looked ahead by one optimal parse. */
	private static final int NUM_OPTS = 1 << 12;

	/** Position slot of each distance below 2^11. */
	private static final byte[] FAST_POS = new byte[1 << 11];

	static {
		// Slots 0 and 1 hold one distance each, and slot s from 2 to 21 holds 2^((s>>1)-1)
		// distances, so the 2 + 2*(1+2+...+512) = 2048 entries fill the table exactly. For
		// example, distances 4 and 5 get slot 4, and 6 and 7 get slot 5.
		int fastSlots = 22;
		int c = 2;
		FAST_POS[0] = 0;
		FAST_POS[1] = 1;
		for (int slotFast = 2; slotFast < fastSlots; slotFast++) {
			int k = 1 << ((slotFast >> 1) - 1);
			for (int j = 0; j < k; j++, c++) {
				FAST_POS[c] = (byte) slotFast;
			}
		}
	}

	/**
	 * Below 2^11 the slot comes from a direct lookup; above that the top bits are looked up and 20
	 * is added for each 10 bits shifted off (two slots per bit). For example, 4096 >> 10 = 4 gives
	 * slot 4 + 20 = 24, whose range starts at 2 << 11 = 4096.
	 */
	static int getPosSlot(int pos) {
		if (pos < (1 << 11)) {
			return FAST_POS[pos];
		}
		if (pos < (1 << 21)) {
			return FAST_POS[pos >> 10] + 20;
		}
		return FAST_POS[pos >> 20] + 40;
	}

	/**
	 * Gives the same slot, but first shifts off 6 bits, so it suits only distances of at least
	 * 2^6; getPosLenPrice calls it only for distances of 128 and more. For example, 128 >> 6 = 2
	 * gives slot 2 + 12 = 14.
	 */
	static int getPosSlot2(int pos) {
		if (pos < (1 << 17)) {
			return FAST_POS[pos >> 6] + 12;
		}
		if (pos < (1 << 27)) {
			return FAST_POS[pos >> 16] + 32;
		}
		return FAST_POS[pos >> 26] + 52;
	}

	/**
	 * Groups match lengths for the slot models: length 2 gives 0, 3 gives 1, 4 gives 2, and every
	 * longer length gives 3.
	 */
	private static int lenToPosState(int len) {
		len -= MATCH_MIN_LEN;
		return len < NUM_LEN_TO_POS_STATES ? len : NUM_LEN_TO_POS_STATES - 1;
	}

	private static boolean isCharState(int state) {
		return state < 7;
	}

	/**
	 * After a literal, states 0 to 3 go to 0, states 4 to 9 drop by 3, and 10 or 11 drop by 6; for
	 * example, state 7 (just after a match) becomes 4.
	 */
	private static int updateChar(int state) {
		return state < 4 ? 0 : (state < 10 ? state - 3 : state - 6);
	}

	/**
	 * A match, repeat or short repeat leads to 7, 8 or 9 when the state was a literal state, and
	 * to 10, 11 or 11 otherwise.
	 */
	private static int updateMatch(int state) {
		return state < 7 ? 7 : 10;
	}

	private static int updateRep(int state) {
		return state < 7 ? 8 : 11;
	}

	private static int updateShortRep(int state) {
		return state < 7 ? 9 : 11;
	}

	/**
	 * One position of the optimal parse: the cheapest way found to reach it.
	 */
	private static class Optimal {
		int state;
		/**
		 * True when the step into this entry is a literal at posPrev - 1 followed by a rep 0
		 * repeat starting at posPrev.
		 */
		boolean prev1IsChar;
		/**
		 * With prev1IsChar, marks that a step before the literal is folded in too, starting at
		 * posPrev2 with distance code backPrev2.
		 */
		boolean prev2;
		int posPrev2;
		int backPrev2;
		/**
		 * Cheapest price found so far to reach this position, in 1/64 bit.
		 */
		int price;
		/**
		 * Start of the step into this position; backward turns it into a forward link to the end
		 * of the next step.
		 */
		int posPrev;
		int backPrev;
		/**
		 * Repeat distances in force after reaching this position by the chosen path.
		 */
		int backs0;
		int backs1;
		int backs2;
		int backs3;

		/**
		 * backPrev -1 marks a literal step, the same code getOptimum leaves in backRes.
		 */
		void makeAsChar() {
			backPrev = -1;
			prev1IsChar = false;
		}

		void makeAsShortRep() {
			backPrev = 0;
			prev1IsChar = false;
		}

		/**
		 * A one-byte step with backPrev 0 is a short repeat, meaning rep 0 used for a single byte.
		 */
		boolean isShortRep() {
			return backPrev == 0;
		}
	}

	private int state;
	private byte previousByte;
	/**
	 * Most recent distance first; each is stored one less than the byte distance, so 0 means the
	 * byte just before.
	 */
	private final int[] repDistances = new int[NUM_REP_DISTANCES];

	/**
	 * One entry per position of the current parse; the entries are reused by every call.
	 */
	private final Optimal[] optimum = new Optimal[NUM_OPTS];
	private BinaryTreeMatchFinder matchFinder;
	private final RangeEncoder rangeEncoder = new RangeEncoder();

	/**
	 * Indexed by (state << 4) plus the position state, which leaves room for up to 16 position
	 * states per state.
	 */
	private final short[] isMatch = new short[NUM_STATES << NUM_POS_STATES_BITS_MAX];
	private final short[] isRep = new short[NUM_STATES];
	private final short[] isRepG0 = new short[NUM_STATES];
	private final short[] isRepG1 = new short[NUM_STATES];
	private final short[] isRepG2 = new short[NUM_STATES];
	private final short[] isRep0Long = new short[NUM_STATES << NUM_POS_STATES_BITS_MAX];
	private final BitTreeCoder[] posSlotEncoders = new BitTreeCoder[NUM_LEN_TO_POS_STATES];
	/**
	 * Probabilities for the footer bits of slots 4 to 13, shared by all of those slots.
	 */
	private final short[] posEncoders = new short[NUM_FULL_DISTANCES - END_POS_MODEL_INDEX];
	private final BitTreeCoder posAlignEncoder = new BitTreeCoder(NUM_ALIGN_BITS);
	/**
	 * Length coders for new matches and for repeats, used with length minus 2 and the position
	 * state.
	 */
	private final TileBuffer lenEncoder = new TileBuffer(this);
	private final TileBuffer repMatchLenEncoder = new TileBuffer(this);
	private final BitIndexTable literalEncoder = new BitIndexTable(this);

	/**
	 * getMatches fills this with (length, distance) pairs in rising length order: 2 * 273 + 2
	 * entries.
	 */
	private final int[] matchDistances = new int[MATCH_MAX_LEN * 2 + 2];
	private int numFastBytes = NUM_FAST_BYTES_DEFAULT;
	private int longestMatchLength;
	/**
	 * Count of entries in matchDistances, two per pair, so the last and longest pair starts at
	 * numDistancePairs - 2.
	 */
	private int numDistancePairs;
	/**
	 * Bytes the match finder has read beyond the coded position; readMatchDistances and movePos
	 * raise it, and codeOneBlock lowers it by each step's length.
	 */
	private int additionalOffset;
	/**
	 * While the end and current indices differ, getOptimum hands out queued steps; backward sets
	 * both.
	 */
	private int optimumEndIndex;
	private int optimumCurrentIndex;
	/**
	 * Set when a parse stopped on a long match that was already read; the next getOptimum uses
	 * longestMatchLength instead of reading that position again.
	 */
	private boolean longestMatchWasFound;

	/**
	 * 64 slot prices for each of the four length groups, stored at (group << 6) + slot.
	 */
	private final int[] posSlotPrices = new int[1 << (NUM_POS_SLOT_BITS + NUM_LEN_TO_POS_STATES_BITS)];
	/**
	 * Prices of every distance below 128 for each length group, stored at group * 128 + distance.
	 */
	private final int[] distancesPrices = new int[NUM_FULL_DISTANCES << NUM_LEN_TO_POS_STATES_BITS];
	private final int[] alignPrices = new int[ALIGN_TABLE_SIZE];
	/**
	 * Align and match codings since the last refill; codeOneBlock refills the tables after 16 and
	 * 128 codings respectively.
	 */
	private int alignPriceCount;
	private int matchPriceCount;
	private final int[] tempPrices = new int[NUM_FULL_DISTANCES];
	/**
	 * Number of slots in use, twice the bits of the dictionary size: 44 for the default 1 << 22.
	 */
	private int distTableSize = DEFAULT_DICTIONARY_LOG_SIZE * 2;

	private int posStateBits = 2;
	/**
	 * Picks the low pb bits of a position; with pb 2 positions cycle through 4 position states.
	 */
	private int posStateMask = 4 - 1;
	private int numLiteralPosStateBits = 0;
	private int numLiteralContextBits = 3;

	private int dictionarySize = 1 << DEFAULT_DICTIONARY_LOG_SIZE;
	/**
	 * Settings the match finder window was last set up for; -1 forces a fresh setup.
	 */
	private int dictionarySizePrev = -1;
	private int numFastBytesPrev = -1;

	/**
	 * Bytes coded so far in this encode.
	 */
	private long nowPos64;
	private boolean finished;
	private InputStream inStream;
	private int matchFinderType = MATCH_FINDER_BT4;
	private boolean writeEndMark;
	/**
	 * Set once codeOneBlock hands the input to the match finder, so the input is released only
	 * once.
	 */
	private boolean needReleaseMatchFinderStream;

	/**
	 * Scratch copies of the repeat distances and their match lengths at the position being parsed.
	 */
	private final int[] reps = new int[NUM_REP_DISTANCES];
	private final int[] repLens = new int[NUM_REP_DISTANCES];
	/**
	 * Distance code of the step getOptimum returned last.
	 */
	private int backRes;

	/**
	 * The NUM_OPTS parse entries and the four slot models are allocated once and reused by every
	 * encode.
	 */
	public Encoder() {
		for (int i = 0; i < NUM_OPTS; i++) {
			optimum[i] = new Optimal();
		}
		for (int i = 0; i < NUM_LEN_TO_POS_STATES; i++) {
			posSlotEncoders[i] = new BitTreeCoder(NUM_POS_SLOT_BITS);
		}
	}

	/**
	 * Every mode codes with the optimal parse; the value is only checked.
	 */
	public boolean setMode(int mode) {
		return mode >= 0 && mode <= 2;
	}

	public boolean setDictionarySize(int size) {
		// Only sizes from 1 to 1 << 29 are accepted; any other size leaves the settings unchanged.
		if (size < 1 || size > (1 << DIC_LOG_SIZE_MAX)) {
			return false;
		}
		dictionarySize = size;
		// The bits of the size rounded up to a power of two.
		int dicLogSize = 0;
		// For example, size 3 gives 2 (3 > 1, 3 > 2, 3 <= 4) and a table of 4 slots; 1 << 22 gives
		// 22 and 44 slots.
		while (size > (1 << dicLogSize)) {
			dicLogSize++;
		}
		distTableSize = dicLogSize * 2;
		return true;
	}

	public boolean setFastBytes(int fastBytes) {
		// Accepts 5 to 273. A repeat or match at least this long is taken at once, without further
		// parsing.
		if (fastBytes < 5 || fastBytes > MATCH_MAX_LEN) {
			return false;
		}
		numFastBytes = fastBytes;
		return true;
	}

	/**
	 * 0 picks a binary tree with a 2-byte hash, 1 one with a 4-byte hash.
	 */
	public boolean setMatchFinder(int type) {
		if (type < MATCH_FINDER_BT2 || type > MATCH_FINDER_BT4) {
			return false;
		}
		// Changing the type drops the finder already built, and the -1 forces create to set up the
		// new finder's window.
		if (matchFinder != null && type != matchFinderType) {
			dictionarySizePrev = -1;
			matchFinder = null;
		}
		matchFinderType = type;
		return true;
	}

	public boolean setLcLpPb(int lc, int lp, int pb) {
		// lc may be 0 to 8, and lp and pb 0 to 4; a failed check changes nothing.
		if (lp < 0 || lp > NUM_LIT_POS_STATES_BITS_ENCODING_MAX || lc < 0 || lc > NUM_LIT_CONTEXT_BITS_MAX
				|| pb < 0 || pb > NUM_POS_STATES_BITS_ENCODING_MAX) {
			return false;
		}
		numLiteralPosStateBits = lp;
		numLiteralContextBits = lc;
		posStateBits = pb;
		posStateMask = (1 << posStateBits) - 1;
		return true;
	}

	/**
	 * With the end marker the stream can be decoded without knowing its size.
	 */
	public void setEndMarker(boolean endMarker) {
		writeEndMark = endMarker;
	}

	/**
	 * Writes the five property bytes: lc/lp/pb in one byte, then the dictionary size.
	 */
	public void writeHeader(OutputStream output) throws IOException {
		byte[] properties = new byte[5];
		// Packs the values as (pb * 5 + lp) * 9 + lc, which is 93 for the defaults pb 2, lp 0, lc
		// 3. The size follows low byte first, so 1 << 22 is written as 0, 0, 0x40, 0.
		properties[0] = (byte) ((posStateBits * 5 + numLiteralPosStateBits) * 9 + numLiteralContextBits);
		for (int i = 0; i < 4; i++) {
			properties[1 + i] = (byte) (dictionarySize >> (8 * i));
		}
		output.write(properties, 0, properties.length);
	}

	/**
	 * Compresses all of input onto output. The sizes are not needed; progress, when not null, is
	 * run after each block of about 4 KiB.
	 */
	public void encode(InputStream input, OutputStream output, long inSize, long outSize, Runnable progress)
			throws IOException {
		// Cleared before setStreams, so the finally block releases only an input that this call
		// handed to the finder.
		needReleaseMatchFinderStream = false;
		try {
			setStreams(input, output);
			// Each codeOneBlock pass either flushes and sets finished, or returns after about 4
			// KiB.
			while (true) {
				codeOneBlock();
				if (finished) {
					return;
				}
				if (progress != null) {
					progress.run();
				}
			}
		} finally {
			releaseMatchFinderStream();
			rangeEncoder.releaseStream();
		}
	}

	private void create() {
		// The finder is kept across calls; only setMatchFinder with another type drops it.
		if (matchFinder == null) {
			BinaryTreeMatchFinder finder = new BinaryTreeMatchFinder();
			finder.setHashBytes(matchFinderType == MATCH_FINDER_BT2 ? 2 : 4);
			matchFinder = finder;
		}
		literalEncoder.configure(numLiteralPosStateBits, numLiteralContextBits);
		// The window is set up again only when the dictionary size or the fast byte count has
		// changed.
		if (dictionarySize == dictionarySizePrev && numFastBytesPrev == numFastBytes) {
			return;
		}
		matchFinder.setupWindow(dictionarySize, NUM_OPTS, numFastBytes, MATCH_MAX_LEN + 1);
		dictionarySizePrev = dictionarySize;
		numFastBytesPrev = numFastBytes;
	}

	/**
	 * The price tables are filled only after init, because they are read from the probabilities
	 * that init resets.
	 */
	private void setStreams(InputStream input, OutputStream output) {
		inStream = input;
		finished = false;
		create();
		rangeEncoder.setStream(output);
		init();
		fillDistancesPrices();
		fillAlignPrices();
		// Both length coders get the count of lengths from 2 to numFastBytes (31 for the default
		// 32) and are refreshed for every position state.
		lenEncoder.setValue(numFastBytes + 1 - MATCH_MIN_LEN);
		lenEncoder.refreshAll(1 << posStateBits);
		repMatchLenEncoder.setValue(numFastBytes + 1 - MATCH_MIN_LEN);
		repMatchLenEncoder.refreshAll(1 << posStateBits);
		nowPos64 = 0;
	}

	/**
	 * Every probability restarts from its initial value on each encode, so no model carries over
	 * from an earlier stream.
	 */
	private void init() {
		state = 0;
		previousByte = 0;
		for (int i = 0; i < NUM_REP_DISTANCES; i++) {
			repDistances[i] = 0;
		}
		rangeEncoder.reset();
		RangeEncoder.initProbs(isMatch);
		RangeEncoder.initProbs(isRep0Long);
		RangeEncoder.initProbs(isRep);
		RangeEncoder.initProbs(isRepG0);
		RangeEncoder.initProbs(isRepG1);
		RangeEncoder.initProbs(isRepG2);
		RangeEncoder.initProbs(posEncoders);
		literalEncoder.clear();
		for (int i = 0; i < NUM_LEN_TO_POS_STATES; i++) {
			posSlotEncoders[i].reset();
		}
		lenEncoder.reset(1 << posStateBits);
		repMatchLenEncoder.reset(1 << posStateBits);
		posAlignEncoder.reset();
		longestMatchWasFound = false;
		optimumEndIndex = 0;
		optimumCurrentIndex = 0;
		additionalOffset = 0;
	}

	/**
	 * Gets the matches at the finder's next position and returns the longest length, or 0 when
	 * there is none.
	 */
	private int readMatchDistances() throws IOException {
		int lenRes = 0;
		numDistancePairs = matchFinder.getMatches(matchDistances);
		if (numDistancePairs > 0) {
			lenRes = matchDistances[numDistancePairs - 2];
			// When the longest match reaches numFastBytes, matchLength counts further equal bytes
			// up to MATCH_MAX_LEN and adds them.
			if (lenRes == numFastBytes) {
				lenRes += matchFinder.matchLength(lenRes - 1, matchDistances[numDistancePairs - 1], MATCH_MAX_LEN - lenRes);
			}
		}
		// Each call puts the finder one more byte ahead of the coded position.
		additionalOffset++;
		return lenRes;
	}

	/**
	 * Skips num bytes without collecting matches, keeping additionalOffset equal to the
	 * read-ahead.
	 */
	private void movePos(int num) throws IOException {
		if (num > 0) {
			matchFinder.skip2(num);
			additionalOffset += num;
		}
	}

	/**
	 * Price of the bits codeOneBlock writes for a short repeat: isRepG0 0 and isRep0Long 0.
	 */
	private int getRepLen1Price(int state, int posState) {
		return RangeEncoder.getPrice0(isRepG0[state])
				+ RangeEncoder.getPrice0(isRep0Long[(state << NUM_POS_STATES_BITS_MAX) + posState]);
	}

	/**
	 * Mirrors the bits codeOneBlock writes. Index 0 sends isRepG0 0 and isRep0Long 1; index 1
	 * sends isRepG0 1 and isRepG1 0; indices 2 and 3 send isRepG0 1, isRepG1 1 and isRepG2 as 0 or
	 * 1.
	 */
	private int getPureRepPrice(int repIndex, int state, int posState) {
		int price;
		if (repIndex == 0) {
			price = RangeEncoder.getPrice0(isRepG0[state]);
			price += RangeEncoder.getPrice1(isRep0Long[(state << NUM_POS_STATES_BITS_MAX) + posState]);
		} else {
			price = RangeEncoder.getPrice1(isRepG0[state]);
			if (repIndex == 1) {
				price += RangeEncoder.getPrice0(isRepG1[state]);
			} else {
				price += RangeEncoder.getPrice1(isRepG1[state]);
				price += RangeEncoder.getPriceMatch(isRepG2[state], repIndex - 2);
			}
		}
		return price;
	}

	/**
	 * Adds the price of the length from the repeat length coder; len must be at least 2.
	 */
	private int getRepPrice(int repIndex, int len, int state, int posState) {
		int price = repMatchLenEncoder.getSlot(len - MATCH_MIN_LEN, posState);
		return price + getPureRepPrice(repIndex, state, posState);
	}

	/**
	 * Distances below 128 use the precomputed table. Longer ones add the slot price, which
	 * fillDistancesPrices has already raised by the direct bits, and the price of the four low
	 * align bits. For example, distance 200 has slot 15 and align bits 200 & 15 = 8.
	 */
	private int getPosLenPrice(int pos, int len, int posState) {
		int price;
		int lenToPosState = lenToPosState(len);
		if (pos < NUM_FULL_DISTANCES) {
			price = distancesPrices[lenToPosState * NUM_FULL_DISTANCES + pos];
		} else {
			price = posSlotPrices[(lenToPosState << NUM_POS_SLOT_BITS) + getPosSlot2(pos)] + alignPrices[pos & ALIGN_MASK];
		}
		return price + lenEncoder.getSlot(len - MATCH_MIN_LEN, posState);
	}

	/**
	 * Walks the parse back from cur, linking each step to the next one; returns the length of the
	 * first step, whose distance goes to backRes.
	 */
	private int backward(int cur) {
		// Each entry points back to its predecessor. The loop reverses those links so that each
		// step's posPrev points forward to the end of the next step, and backPrev holds that
		// step's distance code.
		optimumEndIndex = cur;
		int posMem = optimum[cur].posPrev;
		int backMem = optimum[cur].backPrev;
		do {
			// A literal-plus-repeat step is split: the literal becomes its own step at posMem, and
			// with prev2 the step before the literal is restored at posMem - 1.
			if (optimum[cur].prev1IsChar) {
				optimum[posMem].makeAsChar();
				optimum[posMem].posPrev = posMem - 1;
				if (optimum[cur].prev2) {
					optimum[posMem - 1].prev1IsChar = false;
					optimum[posMem - 1].posPrev = optimum[cur].posPrev2;
					optimum[posMem - 1].backPrev = optimum[cur].backPrev2;
				}
			}
			int posPrev = posMem;
			int backCur = backMem;

			backMem = optimum[posPrev].backPrev;
			posMem = optimum[posPrev].posPrev;

			optimum[posPrev].backPrev = backCur;
			optimum[posPrev].posPrev = cur;
			cur = posPrev;
		} while (cur > 0);
		// Since the walk starts at 0, posPrev is the end of the first step and therefore also its
		// length.
		backRes = optimum[0].backPrev;
		optimumCurrentIndex = optimum[0].posPrev;
		return optimumCurrentIndex;
	}

	/**
	 * Returns the length of the next step and leaves its distance in backRes: -1 for a literal,
	 * 0 to 3 for a repeated distance, or the distance plus 4 for a new match.
	 */
	private int getOptimum(int position) throws IOException {
		// Steps left over from the last parse are handed out first; each step's length is the
		// distance to the next linked entry.
		if (optimumEndIndex != optimumCurrentIndex) {
			int lenRes = optimum[optimumCurrentIndex].posPrev - optimumCurrentIndex;
			backRes = optimum[optimumCurrentIndex].backPrev;
			optimumCurrentIndex = optimum[optimumCurrentIndex].posPrev;
			return lenRes;
		}
		optimumCurrentIndex = optimumEndIndex = 0;

		int lenMain;
		// When the previous parse ended on a long match, that position's matches have already been
		// read.
		if (!longestMatchWasFound) {
			lenMain = readMatchDistances();
		} else {
			lenMain = longestMatchLength;
			longestMatchWasFound = false;
		}
		int numPairs = numDistancePairs;

		// Adds one because readMatchDistances has already moved the finder past the current byte,
		// which byteAt(-1) reads.
		int numAvailableBytes = matchFinder.available() + 1;
		// With a single byte left, only a literal is possible.
		if (numAvailableBytes < 2) {
			backRes = -1;
			return 1;
		}
		if (numAvailableBytes > MATCH_MAX_LEN) {
			numAvailableBytes = MATCH_MAX_LEN;
		}

		int repMaxIndex = 0;
		for (int i = 0; i < NUM_REP_DISTANCES; i++) {
			reps[i] = repDistances[i];
			// Offset -1 starts at the current byte; this gives the match length at each repeat
			// distance.
			repLens[i] = matchFinder.matchLength(0 - 1, reps[i], MATCH_MAX_LEN);
			if (repLens[i] > repLens[repMaxIndex]) {
				repMaxIndex = i;
			}
		}
		// A repeat at least numFastBytes long is taken without parsing; the finder moves by the
		// rest of its length, since one byte is already read.
		if (repLens[repMaxIndex] >= numFastBytes) {
			backRes = repMaxIndex;
			int lenRes = repLens[repMaxIndex];
			movePos(lenRes - 1);
			return lenRes;
		}

		// A long new match is handled the same way; its distance is coded as the last pair's
		// distance plus 4, above the four repeat indices.
		if (lenMain >= numFastBytes) {
			backRes = matchDistances[numPairs - 1] + NUM_REP_DISTANCES;
			movePos(lenMain - 1);
			return lenMain;
		}

		byte currentByte = matchFinder.byteAt(0 - 1);
		// Stored distances are one less than the byte distance, so rep 0 compares the current byte
		// with the byte right before it.
		byte matchByte = matchFinder.byteAt(0 - repDistances[0] - 1 - 1);

		// With no match, no repeat of 2 or more and no possible short repeat, the step can only be
		// a literal.
		if (lenMain < 2 && currentByte != matchByte && repLens[repMaxIndex] < 2) {
			backRes = -1;
			return 1;
		}

		optimum[0].state = state;

		int posState = position & posStateMask;

		// Position 1 starts as a literal: the isMatch 0 bit plus the literal's price, which after
		// a match state also depends on matchByte.
		optimum[1].price = RangeEncoder.getPrice0(isMatch[(state << NUM_POS_STATES_BITS_MAX) + posState])
				+ literalEncoder.lookup(position, previousByte).getPrice(!isCharState(state), matchByte, currentByte);
		optimum[1].makeAsChar();

		int matchPrice = RangeEncoder.getPrice1(isMatch[(state << NUM_POS_STATES_BITS_MAX) + posState]);
		int repMatchPrice = matchPrice + RangeEncoder.getPrice1(isRep[state]);

		// A short repeat of one byte replaces the literal when the rep 0 byte equals the current
		// byte and the repeat is cheaper.
		if (matchByte == currentByte) {
			int shortRepPrice = repMatchPrice + getRepLen1Price(state, posState);
			if (shortRepPrice < optimum[1].price) {
				optimum[1].price = shortRepPrice;
				optimum[1].makeAsShortRep();
			}
		}

		// The parse reaches as far as the longer of the main match and the best repeat.
		int lenEnd = (lenMain >= repLens[repMaxIndex]) ? lenMain : repLens[repMaxIndex];

		// With nothing of 2 bytes or more, the one-byte choice is final: literal (-1) or short
		// repeat (0).
		if (lenEnd < 2) {
			backRes = optimum[1].backPrev;
			return 1;
		}

		optimum[1].posPrev = 0;

		optimum[0].backs0 = reps[0];
		optimum[0].backs1 = reps[1];
		optimum[0].backs2 = reps[2];
		optimum[0].backs3 = reps[3];

		// Marks positions 2 to lenEnd as unreached.
		int len = lenEnd;
		do {
			optimum[len--].price = INFINITY_PRICE;
		} while (len >= 2);

		// Each repeat prices every length from its full match length down to 2, since a shorter
		// repeat can leave a cheaper path for what follows.
		for (int i = 0; i < NUM_REP_DISTANCES; i++) {
			int repLen = repLens[i];
			if (repLen < 2) {
				continue;
			}
			int price = repMatchPrice + getPureRepPrice(i, state, posState);
			do {
				int curAndLenPrice = price + repMatchLenEncoder.getSlot(repLen - 2, posState);
				Optimal opt = optimum[repLen];
				if (curAndLenPrice < opt.price) {
					opt.price = curAndLenPrice;
					opt.posPrev = 0;
					opt.backPrev = i;
					opt.prev1IsChar = false;
				}
			} while (--repLen >= 2);
		}

		int normalMatchPrice = matchPrice + RangeEncoder.getPrice0(isRep[state]);

		// New matches start one past the rep 0 length, so lengths that rep 0 already covers are
		// left to it.
		len = (repLens[0] >= 2) ? repLens[0] + 1 : 2;
		if (len <= lenMain) {
			int offs = 0;
			// Pairs rise in length, and each length uses the first pair at least that long. With
			// pairs (3, 100) and (6, 900), lengths 2 and 3 use distance 100, and 4 to 6 use 900.
			while (len > matchDistances[offs]) {
				offs += 2;
			}
			for (;; len++) {
				int distance = matchDistances[offs + 1];
				int curAndLenPrice = normalMatchPrice + getPosLenPrice(distance, len, posState);
				Optimal opt = optimum[len];
				if (curAndLenPrice < opt.price) {
					opt.price = curAndLenPrice;
					opt.posPrev = 0;
					opt.backPrev = distance + NUM_REP_DISTANCES;
					opt.prev1IsChar = false;
				}
				if (len == matchDistances[offs]) {
					offs += 2;
					if (offs == numPairs) {
						break;
					}
				}
			}
		}

		int cur = 0;

		// Walks forward one position at a time, extending cheaper paths from each reached position
		// until lenEnd or a long match stops the parse.
		while (true) {
			cur++;
			if (cur == lenEnd) {
				return backward(cur);
			}
			int newLen = readMatchDistances();
			numPairs = numDistancePairs;
			// A match long enough to take at once ends the parse here; its length is kept so the
			// next call does not read this position again.
			if (newLen >= numFastBytes) {
				longestMatchLength = newLen;
				longestMatchWasFound = true;
				return backward(cur);
			}
			position++;
			// Rebuilds the state at cur from the path into it. A literal-plus-repeat step is
			// traced from the position before the literal or, with prev2, from the step before
			// that.
			int posPrev = optimum[cur].posPrev;
			int curState;
			if (optimum[cur].prev1IsChar) {
				posPrev--;
				if (optimum[cur].prev2) {
					curState = optimum[optimum[cur].posPrev2].state;
					if (optimum[cur].backPrev2 < NUM_REP_DISTANCES) {
						curState = updateRep(curState);
					} else {
						curState = updateMatch(curState);
					}
				} else {
					curState = optimum[posPrev].state;
				}
				curState = updateChar(curState);
			} else {
				curState = optimum[posPrev].state;
			}
			// For a one-byte step from cur - 1, reps still hold the distances of cur - 1 from the
			// previous pass; a literal or short repeat leaves them unchanged.
			if (posPrev == cur - 1) {
				if (optimum[cur].isShortRep()) {
					curState = updateShortRep(curState);
				} else {
					curState = updateChar(curState);
				}
			} else {
				int pos;
				if (optimum[cur].prev1IsChar && optimum[cur].prev2) {
					posPrev = optimum[cur].posPrev2;
					pos = optimum[cur].backPrev2;
					curState = updateRep(curState);
				} else {
					pos = optimum[cur].backPrev;
					if (pos < NUM_REP_DISTANCES) {
						curState = updateRep(curState);
					} else {
						curState = updateMatch(curState);
					}
				}
				Optimal opt = optimum[posPrev];
				// A repeat moves its distance to the front and shifts the ones before it back; for
				// example, index 2 turns (b0, b1, b2, b3) into (b2, b0, b1, b3).
				if (pos < NUM_REP_DISTANCES) {
					if (pos == 0) {
						reps[0] = opt.backs0;
						reps[1] = opt.backs1;
						reps[2] = opt.backs2;
						reps[3] = opt.backs3;
					} else if (pos == 1) {
						reps[0] = opt.backs1;
						reps[1] = opt.backs0;
						reps[2] = opt.backs2;
						reps[3] = opt.backs3;
					} else if (pos == 2) {
						reps[0] = opt.backs2;
						reps[1] = opt.backs0;
						reps[2] = opt.backs1;
						reps[3] = opt.backs3;
					} else {
						reps[0] = opt.backs3;
						reps[1] = opt.backs0;
						reps[2] = opt.backs1;
						reps[3] = opt.backs2;
					}
				} else {
					// A new match puts its distance first and drops the oldest one.
					reps[0] = pos - NUM_REP_DISTANCES;
					reps[1] = opt.backs0;
					reps[2] = opt.backs1;
					reps[3] = opt.backs2;
				}
			}
			// Stored so that positions reached later from cur can rebuild their state and repeats.
			optimum[cur].state = curState;
			optimum[cur].backs0 = reps[0];
			optimum[cur].backs1 = reps[1];
			optimum[cur].backs2 = reps[2];
			optimum[cur].backs3 = reps[3];
			int curPrice = optimum[cur].price;

			currentByte = matchFinder.byteAt(0 - 1);
			matchByte = matchFinder.byteAt(0 - reps[0] - 1 - 1);

			posState = position & posStateMask;

			// Prices a literal at cur; its context byte is the one before the current byte.
			int curAnd1Price = curPrice
					+ RangeEncoder.getPrice0(isMatch[(curState << NUM_POS_STATES_BITS_MAX) + posState])
					+ literalEncoder.lookup(position, matchFinder.byteAt(0 - 2)).getPrice(!isCharState(curState), matchByte, currentByte);

			Optimal nextOptimum = optimum[cur + 1];

			boolean nextIsChar = false;
			if (curAnd1Price < nextOptimum.price) {
				nextOptimum.price = curAnd1Price;
				nextOptimum.posPrev = cur;
				nextOptimum.makeAsChar();
				nextIsChar = true;
			}

			matchPrice = curPrice + RangeEncoder.getPrice1(isMatch[(curState << NUM_POS_STATES_BITS_MAX) + posState]);
			repMatchPrice = matchPrice + RangeEncoder.getPrice1(isRep[curState]);

			// A short repeat is not tried when the next position is already reached by a rep 0
			// step from an earlier position. Ties go to the short repeat.
			if (matchByte == currentByte && !(nextOptimum.posPrev < cur && nextOptimum.backPrev == 0)) {
				int shortRepPrice = repMatchPrice + getRepLen1Price(curState, posState);
				if (shortRepPrice <= nextOptimum.price) {
					nextOptimum.price = shortRepPrice;
					nextOptimum.posPrev = cur;
					nextOptimum.makeAsShortRep();
					nextIsChar = true;
				}
			}

			int numAvailableBytesFull = matchFinder.available() + 1;
			// Capped so that cur plus any length stays inside the NUM_OPTS entries.
			numAvailableBytesFull = Math.min(NUM_OPTS - 1 - cur, numAvailableBytesFull);
			numAvailableBytes = numAvailableBytesFull;

			if (numAvailableBytes < 2) {
				continue;
			}
			if (numAvailableBytes > numFastBytes) {
				numAvailableBytes = numFastBytes;
			}
			// Tried only when neither one-byte choice improved cur + 1 and the current byte
			// differs from the rep 0 byte.
			if (!nextIsChar && matchByte != currentByte) {
				// A literal followed by a repeat of the last distance.
				int t = Math.min(numAvailableBytesFull - 1, numFastBytes);
				// Offset 0 starts at the byte after the literal, since offset -1 is the current
				// byte.
				int lenTest2 = matchFinder.matchLength(0, reps[0], t);
				if (lenTest2 >= 2) {
					int state2 = updateChar(curState);
					int posStateNext = (position + 1) & posStateMask;
					int nextRepMatchPrice = curAnd1Price
							+ RangeEncoder.getPrice1(isMatch[(state2 << NUM_POS_STATES_BITS_MAX) + posStateNext])
							+ RangeEncoder.getPrice1(isRep[state2]);
					int offset = cur + 1 + lenTest2;
					// Grows the parse end, marking each new position unreached, before the target
					// entry is compared.
					while (lenEnd < offset) {
						optimum[++lenEnd].price = INFINITY_PRICE;
					}
					int curAndLenPrice = nextRepMatchPrice + getRepPrice(0, lenTest2, state2, posStateNext);
					Optimal opt = optimum[offset];
					if (curAndLenPrice < opt.price) {
						opt.price = curAndLenPrice;
						opt.posPrev = cur + 1;
						opt.backPrev = 0;
						opt.prev1IsChar = true;
						opt.prev2 = false;
					}
				}
			}

			int startLen = 2;

			for (int repIndex = 0; repIndex < NUM_REP_DISTANCES; repIndex++) {
				int lenTest = matchFinder.matchLength(0 - 1, reps[repIndex], numAvailableBytes);
				if (lenTest < 2) {
					continue;
				}
				int lenTestTemp = lenTest;
				do {
					while (lenEnd < cur + lenTest) {
						optimum[++lenEnd].price = INFINITY_PRICE;
					}
					int curAndLenPrice = repMatchPrice + getRepPrice(repIndex, lenTest, curState, posState);
					Optimal opt = optimum[cur + lenTest];
					if (curAndLenPrice < opt.price) {
						opt.price = curAndLenPrice;
						opt.posPrev = cur;
						opt.backPrev = repIndex;
						opt.prev1IsChar = false;
					}
				} while (--lenTest >= 2);
				lenTest = lenTestTemp;

				// Lengths up to the rep 0 match need no new match, so new matches are priced from
				// one past it.
				if (repIndex == 0) {
					startLen = lenTest + 1;
				}

				if (lenTest < numAvailableBytesFull) {
					// A repeat, a literal, then a repeat of the same distance.
					int t = Math.min(numAvailableBytesFull - 1 - lenTest, numFastBytes);
					// Offset lenTest starts after the repeat and the literal byte.
					int lenTest2 = matchFinder.matchLength(lenTest, reps[repIndex], t);
					if (lenTest2 >= 2) {
						int state2 = updateRep(curState);
						int posStateNext = (position + lenTest) & posStateMask;
						// Sums the repeat, then a literal at its end coded against the byte at the
						// same repeat distance.
						int curAndLenCharPrice = repMatchPrice + getRepPrice(repIndex, lenTest, curState, posState)
								+ RangeEncoder.getPrice0(isMatch[(state2 << NUM_POS_STATES_BITS_MAX) + posStateNext])
								+ literalEncoder.lookup(position + lenTest, matchFinder.byteAt(lenTest - 1 - 1)).getPrice(true,
										matchFinder.byteAt(lenTest - 1 - (reps[repIndex] + 1)), matchFinder.byteAt(lenTest - 1));
						state2 = updateChar(state2);
						posStateNext = (position + lenTest + 1) & posStateMask;
						int nextMatchPrice = curAndLenCharPrice
								+ RangeEncoder.getPrice1(isMatch[(state2 << NUM_POS_STATES_BITS_MAX) + posStateNext]);
						int nextRepMatchPrice = nextMatchPrice + RangeEncoder.getPrice1(isRep[state2]);
						int offset = lenTest + 1 + lenTest2;
						while (lenEnd < cur + offset) {
							optimum[++lenEnd].price = INFINITY_PRICE;
						}
						int curAndLenPrice = nextRepMatchPrice + getRepPrice(0, lenTest2, state2, posStateNext);
						Optimal opt = optimum[cur + offset];
						if (curAndLenPrice < opt.price) {
							opt.price = curAndLenPrice;
							// The entry records both steps: posPrev after the literal, and
							// posPrev2 with backPrev2 for the first repeat. backward splits them
							// apart again.
							opt.posPrev = cur + lenTest + 1;
							opt.backPrev = 0;
							opt.prev1IsChar = true;
							opt.prev2 = true;
							opt.posPrev2 = cur;
							opt.backPrev2 = repIndex;
						}
					}
				}
			}

			// Matches may not run past the bytes available, so the list is cut and its last length
			// set to the cap. For example, pairs (3, 100), (9, 900) with 5 bytes become (3, 100),
			// (5, 900).
			if (newLen > numAvailableBytes) {
				newLen = numAvailableBytes;
				// The first pair at least as long as the cut length ends the list.
				numPairs = 0;
				while (newLen > matchDistances[numPairs]) {
					numPairs += 2;
				}
				matchDistances[numPairs] = newLen;
				numPairs += 2;
			}
			// New matches are priced only for lengths that a rep 0 repeat does not already reach.
			if (newLen >= startLen) {
				normalMatchPrice = matchPrice + RangeEncoder.getPrice0(isRep[curState]);
				while (lenEnd < cur + newLen) {
					optimum[++lenEnd].price = INFINITY_PRICE;
				}

				int offs = 0;
				while (startLen > matchDistances[offs]) {
					offs += 2;
				}

				for (int lenTest = startLen;; lenTest++) {
					int curBack = matchDistances[offs + 1];
					int curAndLenPrice = normalMatchPrice + getPosLenPrice(curBack, lenTest, posState);
					Optimal opt = optimum[cur + lenTest];
					if (curAndLenPrice < opt.price) {
						opt.price = curAndLenPrice;
						opt.posPrev = cur;
						opt.backPrev = curBack + NUM_REP_DISTANCES;
						opt.prev1IsChar = false;
					}

					// At the end of each pair's lengths, a literal plus a rep 0 repeat after the
					// full match is also tried.
					if (lenTest == matchDistances[offs]) {
						if (lenTest < numAvailableBytesFull) {
							// A match, a literal, then a repeat of the match distance.
							int t = Math.min(numAvailableBytesFull - 1 - lenTest, numFastBytes);
							int lenTest2 = matchFinder.matchLength(lenTest, curBack, t);
							if (lenTest2 >= 2) {
								int state2 = updateMatch(curState);
								int posStateNext = (position + lenTest) & posStateMask;
								int curAndLenCharPrice = curAndLenPrice
										+ RangeEncoder.getPrice0(isMatch[(state2 << NUM_POS_STATES_BITS_MAX) + posStateNext])
										+ literalEncoder.lookup(position + lenTest, matchFinder.byteAt(lenTest - 1 - 1)).getPrice(true,
												matchFinder.byteAt(lenTest - (curBack + 1) - 1), matchFinder.byteAt(lenTest - 1));
								state2 = updateChar(state2);
								posStateNext = (position + lenTest + 1) & posStateMask;
								int nextMatchPrice = curAndLenCharPrice
										+ RangeEncoder.getPrice1(isMatch[(state2 << NUM_POS_STATES_BITS_MAX) + posStateNext]);
								int nextRepMatchPrice = nextMatchPrice + RangeEncoder.getPrice1(isRep[state2]);

								int offset = lenTest + 1 + lenTest2;
								while (lenEnd < cur + offset) {
									optimum[++lenEnd].price = INFINITY_PRICE;
								}
								curAndLenPrice = nextRepMatchPrice + getRepPrice(0, lenTest2, state2, posStateNext);
								opt = optimum[cur + offset];
								if (curAndLenPrice < opt.price) {
									opt.price = curAndLenPrice;
									opt.posPrev = cur + lenTest + 1;
									opt.backPrev = 0;
									opt.prev1IsChar = true;
									opt.prev2 = true;
									opt.posPrev2 = cur;
									// The match distance keeps its code form above the repeat
									// indices, so both the state rebuild and the repeat update
									// treat it as a new match.
									opt.backPrev2 = curBack + NUM_REP_DISTANCES;
								}
							}
						}
						offs += 2;
						if (offs == numPairs) {
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Codes a match of length 2 in slot 63, then 26 direct bits and 4 align bits, all ones;
	 * nothing is written when the marker is off.
	 */
	private void writeEndMarker(int posState) throws IOException {
		if (!writeEndMark) {
			return;
		}
		rangeEncoder.encodeBit(isMatch, (state << NUM_POS_STATES_BITS_MAX) + posState, 1);
		rangeEncoder.encodeBit(isRep, state, 0);
		state = updateMatch(state);
		int len = MATCH_MIN_LEN;
		lenEncoder.encode(rangeEncoder, len - MATCH_MIN_LEN, posState);
		int posSlot = (1 << NUM_POS_SLOT_BITS) - 1;
		posSlotEncoders[lenToPosState(len)].encode(rangeEncoder, posSlot);
		// A distance of all ones, which the decoder reads as -1.
		int footerBits = 30;
		int posReduced = (1 << footerBits) - 1;
		rangeEncoder.encodeDirectBits(posReduced >> NUM_ALIGN_BITS, footerBits - NUM_ALIGN_BITS);
		posAlignEncoder.encodeReverse(rangeEncoder, posReduced & ALIGN_MASK);
	}

	/**
	 * The input is released before the final bytes go out; the end marker uses the position state
	 * at the end of the data.
	 */
	private void flush(int nowPos) throws IOException {
		releaseMatchFinderStream();
		writeEndMarker(nowPos & posStateMask);
		rangeEncoder.flushLow();
		rangeEncoder.flush();
	}

	/**
	 * Codes about 4 KiB of input; sets finished once all of it is written.
	 */
	private void codeOneBlock() throws IOException {
		// The input is handed to the finder only on the first pass of an encode; later passes find
		// inStream null.
		if (inStream != null) {
			matchFinder.setInput(inStream);
			matchFinder.initialize();
			needReleaseMatchFinderStream = true;
			inStream = null;
		}

		if (finished) {
			return;
		}
		// Assumed done; a pass that stops after about 4 KiB sets it back to false.
		finished = true;

		long progressPosValuePrev = nowPos64;
		// The first byte has nothing before it to match, so it is coded as a plain literal with
		// previous byte 0.
		if (nowPos64 == 0) {
			// For empty input only the optional end marker and the flush are written.
			if (matchFinder.available() == 0) {
				flush((int) nowPos64);
				return;
			}

			readMatchDistances();
			int posState = (int) nowPos64 & posStateMask;
			rangeEncoder.encodeBit(isMatch, (state << NUM_POS_STATES_BITS_MAX) + posState, 0);
			state = updateChar(state);
			byte curByte = matchFinder.byteAt(0 - additionalOffset);
			literalEncoder.lookup((int) nowPos64, previousByte).encode(rangeEncoder, curByte);
			previousByte = curByte;
			additionalOffset--;
			nowPos64++;
		}
		if (matchFinder.available() == 0) {
			flush((int) nowPos64);
			return;
		}
		while (true) {
			int len = getOptimum((int) nowPos64);
			int pos = backRes;
			int posState = ((int) nowPos64) & posStateMask;
			int complexState = (state << NUM_POS_STATES_BITS_MAX) + posState;
			// A literal after a match state is coded against the byte at the rep 0 distance.
			if (len == 1 && pos == -1) {
				rangeEncoder.encodeBit(isMatch, complexState, 0);
				byte curByte = matchFinder.byteAt(0 - additionalOffset);
				LiteralByteEncoder subCoder = literalEncoder.lookup((int) nowPos64, previousByte);
				if (!isCharState(state)) {
					byte matchByte = matchFinder.byteAt(0 - repDistances[0] - 1 - additionalOffset);
					subCoder.encodeMatched(rangeEncoder, matchByte, curByte);
				} else {
					subCoder.encode(rangeEncoder, curByte);
				}
				previousByte = curByte;
				state = updateChar(state);
			} else {
				rangeEncoder.encodeBit(isMatch, complexState, 1);
				// The bits written here are the ones getPureRepPrice and getRepLen1Price price.
				if (pos < NUM_REP_DISTANCES) {
					rangeEncoder.encodeBit(isRep, state, 1);
					if (pos == 0) {
						rangeEncoder.encodeBit(isRepG0, state, 0);
						rangeEncoder.encodeBit(isRep0Long, complexState, len == 1 ? 0 : 1);
					} else {
						rangeEncoder.encodeBit(isRepG0, state, 1);
						if (pos == 1) {
							rangeEncoder.encodeBit(isRepG1, state, 0);
						} else {
							rangeEncoder.encodeBit(isRepG1, state, 1);
							rangeEncoder.encodeBit(isRepG2, state, pos - 2);
						}
					}
					// A length of 1 is a short repeat, which has no length code.
					if (len == 1) {
						state = updateShortRep(state);
					} else {
						repMatchLenEncoder.encode(rangeEncoder, len - MATCH_MIN_LEN, posState);
						state = updateRep(state);
					}
					// The used distance moves to the front, and the ones before it shift back.
					int distance = repDistances[pos];
					if (pos != 0) {
						for (int i = pos; i >= 1; i--) {
							repDistances[i] = repDistances[i - 1];
						}
						repDistances[0] = distance;
					}
				} else {
					// A new match is coded as its length, then the slot of its distance, then the
					// footer bits.
					rangeEncoder.encodeBit(isRep, state, 0);
					state = updateMatch(state);
					lenEncoder.encode(rangeEncoder, len - MATCH_MIN_LEN, posState);
					pos -= NUM_REP_DISTANCES;
					int posSlot = getPosSlot(pos);
					posSlotEncoders[lenToPosState(len)].encode(rangeEncoder, posSlot);

					// Slots 0 to 3 are the distance itself. Slots 4 to 13 code the footer with
					// posEncoders; higher slots send all but the low 4 bits directly and those 4
					// bits reversed through the align coder. For example, distance 200 has slot
					// 15, footerBits 6, base 192 and footer 8: 2 direct bits of 0, then 8 as align
					// bits.
					if (posSlot >= START_POS_MODEL_INDEX) {
						int footerBits = (posSlot >> 1) - 1;
						int baseVal = (2 | (posSlot & 1)) << footerBits;
						int posReduced = pos - baseVal;

						if (posSlot < END_POS_MODEL_INDEX) {
							BitTreeCoder.encodeWithProbs(posEncoders, baseVal - posSlot - 1, rangeEncoder, footerBits, posReduced);
						} else {
							rangeEncoder.encodeDirectBits(posReduced >> NUM_ALIGN_BITS, footerBits - NUM_ALIGN_BITS);
							posAlignEncoder.encodeReverse(rangeEncoder, posReduced & ALIGN_MASK);
							alignPriceCount++;
						}
					}
					for (int i = NUM_REP_DISTANCES - 1; i >= 1; i--) {
						repDistances[i] = repDistances[i - 1];
					}
					repDistances[0] = pos;
					// Counted so the distance prices are refilled after 128 matches.
					matchPriceCount++;
				}
				// The last byte of the match becomes the next literal's context.
				previousByte = matchFinder.byteAt(len - 1 - additionalOffset);
			}
			// getOptimum already moved the finder over this step, so its length is taken off the
			// read-ahead.
			additionalOffset -= len;
			nowPos64 += len;
			// Prices are refreshed and passes end only when every byte the finder has read is
			// coded.
			if (additionalOffset == 0) {
				if (matchPriceCount >= (1 << 7)) {
					fillDistancesPrices();
				}
				if (alignPriceCount >= ALIGN_TABLE_SIZE) {
					fillAlignPrices();
				}
				if (matchFinder.available() == 0) {
					flush((int) nowPos64);
					return;
				}
				// A pass stops once 4096 or more bytes have been coded since it began.
				if (nowPos64 - progressPosValuePrev >= (1 << 12)) {
					finished = false;
					return;
				}
			}
		}
	}

	private void releaseMatchFinderStream() {
		if (matchFinder != null && needReleaseMatchFinderStream) {
			matchFinder.releaseInput();
			needReleaseMatchFinderStream = false;
		}
	}

	/**
	 * Recomputes prices from the current probabilities: footer prices of distances 4 to 127, slot
	 * prices per length group, and their sums for every distance below 128.
	 */
	private void fillDistancesPrices() {
		for (int i = START_POS_MODEL_INDEX; i < NUM_FULL_DISTANCES; i++) {
			int posSlot = getPosSlot(i);
			int footerBits = (posSlot >> 1) - 1;
			int baseVal = (2 | (posSlot & 1)) << footerBits;
			tempPrices[i] = BitTreeCoder.decodeWithProbs(posEncoders, baseVal - posSlot - 1, footerBits, i - baseVal);
		}

		for (int lenToPosState = 0; lenToPosState < NUM_LEN_TO_POS_STATES; lenToPosState++) {
			BitTreeCoder encoder = posSlotEncoders[lenToPosState];
			int st = lenToPosState << NUM_POS_SLOT_BITS;
			for (int posSlot = 0; posSlot < distTableSize; posSlot++) {
				posSlotPrices[st + posSlot] = encoder.decode(posSlot);
			}
			// Slots past the model are coded partly as direct bits.
			for (int posSlot = END_POS_MODEL_INDEX; posSlot < distTableSize; posSlot++) {
				// Each direct bit costs 1 << 6, one whole bit in 1/64 units; slot 15 has 6 footer
				// bits, 2 of them direct, which adds 128.
				posSlotPrices[st + posSlot] += (((posSlot >> 1) - 1) - NUM_ALIGN_BITS) << NUM_BIT_PRICE_SHIFT_BITS;
			}

			int st2 = lenToPosState * NUM_FULL_DISTANCES;
			int i;
			// Distances 0 to 3 are their own slot and have no footer.
			for (i = 0; i < START_POS_MODEL_INDEX; i++) {
				distancesPrices[st2 + i] = posSlotPrices[st + i];
			}
			for (; i < NUM_FULL_DISTANCES; i++) {
				distancesPrices[st2 + i] = posSlotPrices[st + getPosSlot(i)] + tempPrices[i];
			}
		}
		matchPriceCount = 0;
	}

	/**
	 * Prices all 16 values of the four align bits, in the reversed bit order that codeOneBlock
	 * writes them.
	 */
	private void fillAlignPrices() {
		for (int i = 0; i < ALIGN_TABLE_SIZE; i++) {
			alignPrices[i] = posAlignEncoder.decodeReverse(i);
		}
		alignPriceCount = 0;
	}
}
