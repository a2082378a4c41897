/*
 * Keeps a circular output window of recently written bytes for LZ-style decoding. Single bytes and
 * back-referenced copies go into the buffer, and filled portions are flushed to the current
 * OutputStream. setWindowSize must run before writing, and startOutput sets the stream that flush
 * writes to.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class LzOutWindow{
	byte[] buffer;
	int position;
	int windowSize = 0;
	int flushed;
	OutputStream out; 

	public void setWindowSize(int ws)
	{
		// A buffer of the same size is reused; position and flushed restart at 0 either way.
		if (this.buffer == null || this.windowSize != ws)
		{ 
			this.buffer = new byte[ws];
		}
	
		this.windowSize = ws;
		
		this.position = 0;
		
		this.flushed = 0;
	}
	
	
	// reinit
	public void startOutput(OutputStream ostrm) throws IOException
	{
		this.finish();
		this.out = ostrm;
	}
	
	// finish writing
	public void finish() throws IOException
	{
		this.flush();
		
		this.out = null;
	}
	
	/**
	 * Resets the window when the history is not kept.
	 */
	public void setKeepHistory(boolean keep)
	{
		if( !keep )
		{
			this.flushed = 0;
			this.position = 0;
		}
	}
	
	
	public void flush() throws IOException
	{
		int size = this.position - this.flushed;
		
		if (size == 0)
		{
			return;
		}
		
		this.out.write(this.buffer, this.flushed, size);
		
		// back to the beginning
		if (this.position >= this.windowSize)
		{
			this.position = 0;
		}
		
		this.flushed = this.position;
	}
	
	/**
	 * Copy/duplicate a sequence of bytes
	 */
	public void copyMatch(int backDistance, int length) throws IOException
	{
		// Distance 0 means the last byte written: with window 8, position 2 and distance 3, src is
		// -2 and wraps to 6. Copying one byte at a time lets a match longer than its distance
		// repeat bytes it has just written.
		int src = this.position - backDistance - 1;
		
		if (src < 0)
		{
			src += this.windowSize;
		}
		
		while (length != 0)
		{
			if (src >= this.windowSize)
			{
				src = 0;
			}
        
			this.buffer[this.position++] = this.buffer[src++];
        
			if (this.position >= this.windowSize)
			{
				this.flush();
			}
        
			length -= 1;
		}
	}
	
	
	public void writeByte(byte b) throws IOException
	{
		this.buffer[this.position++] = b;
		
		if (this.position >= this.windowSize)
		{
			this.flush();
		}
	}
	
	public byte getByte( int backDistance)
	{		
		int src = this.position - backDistance - 1;
		
		if (src < 0)
		{
			src += this.windowSize;
		}
		return this.buffer[src];
	}
	

	
}
