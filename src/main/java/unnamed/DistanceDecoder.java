/*
 * Codes a value with a choice prefix of up to two bits and one of three bit-tree coders. Values
 * 0–7 use a 3-bit low tree chosen by position state, values 8–15 use a 3-bit mid tree, and larger
 * values use one shared 8-bit high tree. reset must run before coding, and getDistances fills a
 * table entry for each value using RangeEncoder's choice prices.
 */
package unnamed;

import java.io.IOException;

class DistanceDecoder {

	short[] choice;
	BitTreeCoder[] lowCoders;
	BitTreeCoder[] midCoders;
	BitTreeCoder highCoder;
    final Encoder encoder;

	public DistanceDecoder(Encoder encoder) {
		this.encoder = encoder;
		choice = new short[2];
		lowCoders = new BitTreeCoder[16];
		midCoders = new BitTreeCoder[16];
		highCoder = new BitTreeCoder(8);
		for (int i = 0; i < 16; i++) {
			lowCoders[i] = new BitTreeCoder(3);
			midCoders[i] = new BitTreeCoder(3);
		}
	}

	/**
	 * Only the first numPosStates low and mid trees are reset, so numPosStates must not exceed 16.
	 */
	public void reset(int numPosStates) {
		RangeEncoder.initProbs(choice);
		for (int posState = 0; posState < numPosStates; posState++) {
			lowCoders[posState].reset();
			midCoders[posState].reset();
		}
		highCoder.reset();
	}
	
	/**
	 * Example: distance 20 becomes 12 after the first subtraction, sends choice bits 1 and 1, and
	 * codes 12 - 8 = 4 in the high tree.
	 */
	public void encode(RangeEncoder rangeEncoder, int distance, int posState) throws IOException {
		if (distance < 8) {
			rangeEncoder.encodeBit(choice, 0, 0);
			lowCoders[posState].encode(rangeEncoder, distance);
		} else {
			distance -= 8;
			rangeEncoder.encodeBit(choice, 0, 1);
			if (distance < 8) {
				rangeEncoder.encodeBit(choice, 1, 0);
				midCoders[posState].encode(rangeEncoder, distance);
			} else {
				rangeEncoder.encodeBit(choice, 1, 1);
				highCoder.encode(rangeEncoder, distance - 8);
			}
		}		
	}

	public void getDistances(int posState, int distances, int items[], int itemCount) {
		int price0 = RangeEncoder.getPrice0(choice[0]);
		int price1 = RangeEncoder.getPrice1(choice[0]);
		
		// price2 and price3 add the second choice bit's cost to price1, matching the mid and high
		// branches of encode.
		int price2 = price1 + RangeEncoder.getPrice0(choice[1]);
		int price3 = price1 + RangeEncoder.getPrice1(choice[1]);
		int i = 0;
		
		for (i = 0; i < 8; i++) {
			if (i >= distances) return;
			items[itemCount + i] = price0 + lowCoders[posState].decode(i);
		}

		for (; i < 16; i++) {
			if (i >= distances) return;
			items[itemCount + i] = price2 + midCoders[posState].decode(i - 8);
		}
		
		for (; i < distances; i++) {
			items[itemCount + i] = price3 + highCoder.decode(i - 8 - 8);
		}
	}
}
