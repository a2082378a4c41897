/*
 * Reads values of 0 to 32 bits from a wrapped byte stream, taking bits from the low end of each
 * byte first and putting earlier bits in lower result positions. Every typed reader funnels into
 * readBits, which pulls a new byte only when the current one is used up, so reads need not be
 * byte-aligned. All readers share the three counters, and bitsRead and alignToByte work from them.
 */
package unnamed;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

public class BitInputStream extends FilterInputStream
{
	/**
	 * Bytes pulled from the wrapped stream so far.
	 */
	private int bitCount;
	private int currentByte;
	/**
	 * Unread bits left in currentByte; the next bit sits at position 8 - bitsLeft.
	 */
	private int bitsLeft;
	
	public BitInputStream(InputStream src)
	{
		super(src);
	}
	
	protected void clearBits()
	{
		bitCount = 0;
		currentByte = 0;
		bitsLeft = 0;
	}
	
	/**
	 * Drops the rest of the current byte so the next read starts on a whole byte.
	 */
	public void alignToByte()
	{
		if(bitsLeft > 0)
		{
			readBits(bitsLeft);
		}
	}
	
	public int bitsRead()
	{
		// One byte pulled with 5 bits unread gives 8*1 - 5 = 3.
		return 8 * bitCount - bitsLeft;
	}
	
	@Override
	public boolean markSupported()
	{
		// A reset of the wrapped stream would not restore the bit counters.
		return false;
	}
	
	@Override
	public int read()
	{
		try
		{
			return readBits(8);
		}
		catch(Exception eof)
		{
			//readBits throws undeclared, so the end of stream is picked out here
			if(eof instanceof EOFException)
			{
				return -1;
			}
			throw eof;
		}
	}
	
	@SneakyThrows
	public int readBits(int bits)
	{
		if(bits < 0)
		{
			throw new IllegalArgumentException("Min bits is 0");
		}
		else if(bits > 32)
		{
			throw new IllegalArgumentException("Max bits is 32");
		}
		
		int result = 0;
		
		int bitsLeft = bits;
		
		while(bitsLeft > 0)
		{
			if(this.bitsLeft == 0)
			{
				currentByte = in.read();
				if(currentByte == -1)
				{
					throw new EOFException("End of stream");
				}
				this.bitsLeft = 8;
				bitCount++;
			}
			
			int bitsToRead = Math.min(bitsLeft, this.bitsLeft);
			// Shifts off bits already used, then keeps bitsToRead bits; byte 0xB4 with 3 bits used
			// and 2 wanted gives (0xB4 >> 3) & 3 = 2.
			int newBits = (currentByte >> (8 - this.bitsLeft)) & ~(0xFFFFFFFF << bitsToRead);
			// Places the new bits above those already gathered, so the first bit read is bit 0.
			result |= newBits << (bits - bitsLeft);
			this.bitsLeft -= bitsToRead;
			bitsLeft -= bitsToRead;
		}
		
		return result;
	}
	
	public int readUnsigned(int bits)
	{
		return readBits(bits);
	}
	
	public int readSigned(int bits)
	{
		int result = readBits(bits);
		// Sign-extends: for 4 bits, raw 12 is at least 8, so the result is 12 - 16 = -4. 32-bit
		// reads are already signed.
		if(bits < 32 && result >= (1 << (bits - 1)))
		{
			result -= 1 << bits;
		}
		
		return result;
	}
	
	public boolean readBoolean()
	{
		if(readBits(1) == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public byte readByte()
	{
		return (byte)readBits(8);
	}
	
	public char readChar()
	{
		return (char)readBits(16);
	}
	
	public int readInt()
	{
		return readBits(32);
	}
	
	public long readLong()
	{
		// The first int read is the high half; the low half is masked so its sign does not spread.
		return (((long)readInt()) << 32) | (readInt() & 0xFFFFFFFFL);
	}
	
	public float readFloat()
	{
		return Float.intBitsToFloat(readInt());
	}
	
	public String readString()
	{
		return readString("ISO-8859-1");
	}
	
	@SneakyThrows
	public String readString(String encoding)
	{
		// The 16-bit prefix caps strings at 65535 bytes.
		int length = readUnsigned(16);
		byte[] buffer = new byte[length];
		
		for(int i = 0; i < length; i++)
		{
			buffer[i] = readByte();
		}
		
		return new String(buffer, encoding);
	}
	
	public void skipBits(int bits)
	{
		int bitsLeft = bits;
		while(bitsLeft > 0)
		{
			// Chunks of at most 32 bits fit readBits; a zero or negative count skips nothing.
			int bitsToRead = Math.min(bitsLeft, 32);
			readUnsigned(bitsToRead);
			bitsLeft -= bitsToRead;
		}
	}
	
	@Override
	public int read(byte[] b, int off, int len)
	{
		if(b == null)
		{
			throw new NullPointerException();
		}
		else if(off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0)
		{
			throw new IndexOutOfBoundsException();
		}
		else if(len == 0)
		{
			return 0;
		}
		
		int c = read();
		
		if(c == -1)
		{
			return -1;
		}
		
		b[off] = (byte)c;
		
		int i = 1;
		try
		{
			for(i = 1; i < len; i++)
			{
				c = read();
				if(c == -1)
				{
					break;
				}
				
				if(b != null)
				{
					b[off + i] = (byte)c;
				}
			}
		}
		catch(Exception ee)
		{
			//a stream error ends the read early; what was read so far is returned
			if(!(ee instanceof IOException))
			{
				throw ee;
			}
		}
		
		// Counts the bytes stored: with len 4 and two bytes left, i ends at 2.
		return i;
	}
	
	public int readRange(int min, int max)
	{
		// Adds min to an unsigned field whose width comes from MathUtils.ceilLog2 of max - min +
		// 1; the result is not clamped to max.
		return min + readUnsigned(MathUtils.ceilLog2(max - min + 1));
	}
	
	public float readScaled(float min, float max, float stepsPerUnit)
	{
		// Bounds become whole steps, so with 0..1 at 10 steps per unit, raw 7 gives 0.7.
		return readRange(Math.round(min * stepsPerUnit), Math.round(max * stepsPerUnit)) / stepsPerUnit;
	}
}
