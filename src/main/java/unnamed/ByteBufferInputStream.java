package unnamed;

import java.io.InputStream;
import java.nio.ByteBuffer;

/*
 * A non-blocking byte buffer inputstream.
 */
public class ByteBufferInputStream extends InputStream
{
    /**
     * Reads straight from the buffer's position, advancing it; never waits for more data.
     */
    private ByteBuffer buffer;
    
    public ByteBufferInputStream(ByteBuffer buffer)
    {
        this.buffer = buffer;
    }
    
    synchronized public int read()
    {
        if(! buffer.hasRemaining())
            return -1;
        return buffer.get() & 0xff;
    }
    
    synchronized public int read(byte[] bytes, int off, int len)
    {
        // At end of buffer returns -1, per the InputStream end-of-stream contract
        // for bulk reads.
        if(len > 0 && ! buffer.hasRemaining())
            return -1;
        len = Math.min(len, buffer.remaining());
        buffer.get(bytes, off, len);
        return len;
    }
}
