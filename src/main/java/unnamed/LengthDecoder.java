/*
 * Decodes a length symbol from a range-coded stream using two choice bits. The first bit selects a
 * per-position-state low tree, whose result is returned unchanged. Otherwise the second bit
 * selects either a per-position-state mid tree, whose result is offset by 8, or one shared high
 * tree, whose result is offset by 16.
 */
package unnamed;

import java.io.IOException;

class LengthDecoder {

	short[] choice;

	BitTreeDecoder[] lowCoders, midCoders;

	BitTreeDecoder highCoder;

	int posStates;

	final BitDecoder decoder;


	LengthDecoder(BitDecoder decoder) {
		this.decoder = decoder;
		choice = new short[2];
		lowCoders = new BitTreeDecoder[16];
		midCoders = new BitTreeDecoder[16];
		highCoder = new BitTreeDecoder(8);
		posStates = 0;
	}


	/**
	 * This only grows: trees already created are kept, and numPosStates must not exceed 16, the
	 * size of both arrays.
	 */
	public void setPosStates(int numPosStates) {
		while (posStates < numPosStates) {
			lowCoders[posStates] = new BitTreeDecoder(3);
			midCoders[posStates] = new BitTreeDecoder(3);
			posStates++;
		}
	}


	public void reset() {
		RangeDecoder.initProbs(choice);
		for (int i = 0; i < posStates; i++) {
			lowCoders[i].reset();
			midCoders[i].reset();
		}
		highCoder.reset();
	}


	/**
	 * posState must be below the count set by setPosStates, or its tree slot is still null.
	 */
	public int decode(RangeDecoder input, int posState) throws IOException {
		if (input.decodeBit(choice, 0) == 0) {
			return lowCoders[posState].decode(input);
		}
		int symbol = 8;
		if (input.decodeBit(choice, 1) == 0) {
			symbol += midCoders[posState].decode(input);
		} else {
			symbol += 8 + highCoder.decode(input);
		}
		return symbol;
	}
}
