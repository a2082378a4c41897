/*
 * Decodes bytes bit by bit from a range decoder, using 768 adaptive probabilities that reset()
 * initialises.
 */
package unnamed;

import java.io.IOException;

class LiteralDecoder {
	final BitLookupTable input;
	short[] probs;

	LiteralDecoder(BitLookupTable input) {
		this.input = input;
		probs = new short[3 * 256];
	}

	public void reset() {
		RangeDecoder.initProbs(probs);
	}

	public byte decode(RangeDecoder decoder) throws IOException {
		int symbol = 1;
		do {
			// Starting from 1, eight bits push the marker bit to 0x100; the byte cast drops it.
			symbol = (symbol << 1) | decoder.decodeBit(probs, symbol);
		} while (symbol < 0x100);

		return (byte) symbol;
	}

	public byte decodeMatched(RangeDecoder decoder, byte matchByte) throws IOException {
		int symbol = 1;
		while (true) {

			int matchBit = (matchByte >> 7) & 1;
			matchByte <<= 1;
			// The index is 256+symbol or 512+symbol, depending on the match bit. After a mismatch,
			// plain indices finish the byte.
			int bit = decoder.decodeBit(probs, ((1 + matchBit) << 8) + symbol);
			symbol = (symbol << 1) | bit;
			if (matchBit != bit) {
				while (symbol < 0x100) {
					symbol = (symbol << 1) | decoder.decodeBit(probs, symbol);
				}
				break;
			}
			if (symbol >= 0x100) {
				break;
			}
		}

		return (byte) symbol;
	}
}
