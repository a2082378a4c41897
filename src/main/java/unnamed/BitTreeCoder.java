package unnamed;

import java.io.IOException;

/**
 * Bit tree coder.
 */
public class BitTreeCoder
{
	/** Probabilities */
	short[] probs;
	/** Number of bits */
	int numBits;

	/**
	 * Constructor.
	 * 
	 * @param numBits
	 *            number of bits
	 */
	public BitTreeCoder(int numBits)
	{
		this.numBits = numBits;
		// The array is sized 2^numBits; the tree nodes use indexes 1 and up, so slot 0 is never
		// read.
		probs = new short[1 << numBits];
	}

	/**
	 * Reset.
	 */
	public void reset()
	{
		RangeDecoder.initProbs(probs);
	}

	/**
	 * Encodes symbol.
	 * 
	 * @param encoder
	 *            range encoder
	 * @param symbol
	 *            encoded symbol
	 * @throws java.io.IOException
	 *             if an I/O problem occurs
	 */
	public void encode(RangeEncoder encoder, int symbol) throws IOException
	{
		int m = 1;
		for (int i = numBits; i != 0;)
		{
			i--;
			// Bits go most-significant first, and each one picks the child node: for 3 bits,
			// symbol 5 visits nodes 1, 2, 5.
			int bit = (symbol >>> i) & 1;
			encoder.encodeBit(probs, m, bit);
			m = (m << 1) | bit;
		}
	}

	/**
	 * Encodes symbol in reverse order.
	 * 
	 * @param encoder
	 *            range encoder
	 * @param symbol
	 *            encoded symbol
	 * @throws java.io.IOException
	 *             if an I/O problem occurs
	 */
	public void encodeReverse(RangeEncoder encoder, int symbol) throws IOException
	{
		int m = 1;
		for (int i = 0; i < numBits; i++)
		{
			// Least-significant bit first; its tree path differs from encode's for the same
			// symbol.
			int bit = symbol & 1;
			encoder.encodeBit(probs, m, bit);
			m = (m << 1) | bit;
			symbol >>= 1;
		}
	}

	/**
	 * Returns price of symbol.
	 * 
	 * @param symbol
	 *            symbol
	 * @return price
	 */
	public int decode(int symbol)
	{
		// Despite the name, this only adds up the price along the encode path; nothing is decoded.
		int c = 0;
		int m = 1;
		for (int i = numBits; i != 0;)
		{
			i--;
			int b = (symbol >>> i) & 1;
			c += RangeEncoder.getPriceMatch(probs[m], b);
			m = (m << 1) + b;
		}
		return c;
	}

	/**
	 * Returns price of symbol in reverse order.
	 * 
	 * @param symbol
	 *            symbol
	 * @return price
	 */
	public int decodeReverse(int symbol)
	{
		int c = 0;
		int m = 1;
		for (int i = numBits; i != 0; i--)
		{
			int b = symbol & 1;
			symbol >>>= 1;
			c += RangeEncoder.getPriceMatch(probs[m], b);
			m = m << 1 | b;
		}
		return c;
	}

	/**
	 * Returns price of symbol in reverse order, using the probabilities
	 * starting at offset s.
	 * 
	 * @param probs
	 *            probabilities
	 * @param numBits
	 *            number of bits
	 * @param symbol
	 *            symbol
	 * @return price
	 */
	public static int decodeWithProbs(short[] probs, int s, int numBits, int symbol)
	{
		int c = 0;
		int m = 1;
		for (int i = numBits; i != 0; i--)
		{
			int b = symbol & 1;
			symbol >>>= 1;
			// Nodes are indexed from offset s, so several trees can share one array.
			c += RangeEncoder.getPriceMatch(probs[s + m], b);
			m = m << 1 | b;
		}
		return c;
	}

	/**
	 * Encodes symbol in reverse order, using the probabilities starting at
	 * offset s.
	 * 
	 * @param probs
	 *            probabilities
	 * @param encoder
	 *            range encoder
	 * @param numBits
	 *            number of bits
	 * @param symbol
	 *            symbol
	 * @throws java.io.IOException
	 *             if an I/O problem occurs
	 */
	public static void encodeWithProbs(short[] probs, int s, RangeEncoder encoder,
			int numBits,
			int symbol) throws IOException
	{
		int m = 1;
		for (int i = 0; i < numBits; i++)
		{
			int bit = symbol & 1;
			encoder.encodeBit(probs, s + m, bit);
			m = (m << 1) | bit;
			symbol >>= 1;
		}
	}
}
