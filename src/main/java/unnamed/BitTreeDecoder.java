/*
 * Decodes numBits-wide symbols bit by bit through a RangeDecoder, indexing adaptive probabilities
 * by a tree node m that starts at 1 and becomes 2m plus each decoded bit. decode takes the high
 * bit first. The reverse variants take the low bit first, and decodeReverseAt does so within a
 * shared array from startIndex.
 */
package unnamed;

import java.io.IOException;

public class BitTreeDecoder
{
	short[] probs;
	int numBits;

	public BitTreeDecoder( int numBits )
	{
		this.numBits = numBits;
		probs = new short[ 1 << numBits ];
	}

	public void reset()
	{
		RangeDecoder.initProbs( probs );
	}

	public int decode( RangeDecoder rangeDecoder )
		throws IOException
	{
		int m = 1;
		for( int bitIndex = numBits; bitIndex != 0; bitIndex-- )
			m = ( m << 1 ) + rangeDecoder.decodeBit( probs, m );
		// Drops the leading 1: bits 1, 0, 1 give m = 3, 6, 13, and 13 - 8 = 5.
		return m - ( 1 << numBits );
	}

	public int decodeReverse( RangeDecoder rangeDecoder )
		throws IOException
	{
		int m = 1;
		int symbol = 0;
		for( int bitIndex = 0; bitIndex < numBits; bitIndex++ )
		{
			int bit = rangeDecoder.decodeBit( probs, m );
			m = m + m + bit;
			symbol |= bit << bitIndex;
		}
		return symbol;
	}

	public static int decodeReverseAt( short[] probs, int startIndex, RangeDecoder rangeDecoder, int numBits )
		throws IOException
	{
		int m = 1;
		int symbol = 0;
		for( int bitIndex = 0; bitIndex < numBits; bitIndex++ )
		{
			int bit = rangeDecoder.decodeBit( probs, startIndex + m );
			m = m + m + bit;
			symbol |= bit << bitIndex;
		}
		return symbol;
	}
}
