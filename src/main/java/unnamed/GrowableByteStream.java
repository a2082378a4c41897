package unnamed;

import java.io.OutputStream;

/**
 * Output stream that stores the data written to it in an internal,
 * growing byte array. Its methods do not throw IOException.
 */
public class GrowableByteStream extends OutputStream {

    /**
     * The byte array containing the written data.
     */
    protected byte[] buf;
 
    /**
     * The number of valid bytes in the buffer.
     */        
    protected int count;
                
    /**
     * Creates a new instance of this class with the default 
     * capacity of 32 bytes.
     */
    public GrowableByteStream() {
        this(32);
    }
 
    /**
     * Creates a new instance of this class with the specified
     * capacity.
     *
     * @param size the initial capacity
     * @exception IllegalArgumentException if size is negative
     */
    public GrowableByteStream(int size) {
        if(size < 0) {
            throw new IllegalArgumentException(
                "Negative initial size: "
                + size);
        }
        buf = new byte[size];
    }
 
    /**
     * Writes the low eight bits of the argument to this stream.
     *
     * @param b the byte to be written.
     */
    @Override
    public void write(int b) {
        int newcount = count + 1;
        if (newcount > buf.length) {
            // Capacity at least doubles, so repeated single writes cost amortised constant time.
            byte newbuf[] = new byte[Math.max(buf.length << 1, newcount)];
            System.arraycopy(buf, 0, newbuf, 0, count);
            buf = newbuf;
        }
        buf[count] = (byte)b;
        count = newcount;
    }
 
    /**
     * Writes <code>len</code> bytes from the specified byte array 
     * starting at offset <code>off</code> to this stream. 
     *
     * @param   b     the data.
     * @param   off   the start offset in the data.
     * @param   len   the number of bytes to write.
     */
    @Override
    public void write(byte b[], int off, int len) {
        // The sum check also catches int overflow of off plus len.
        if ((off < 0) || (off > b.length) || (len < 0) ||
            ((off + len) > b.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        int newcount = count + len;
        if (newcount > buf.length) {
            byte newbuf[] = new byte[Math.max(buf.length << 1, newcount)];
            System.arraycopy(buf, 0, newbuf, 0, count);
            buf = newbuf;
        }
        System.arraycopy(b, off, buf, count, len);
        count = newcount;
    }
 
    /**
     * Resets the <code>count</code> field to zero, discarding the
     * accumulated output while reusing the allocated buffer.
     */
    public void reset() {
        count = 0;
    }
 
    /**
     * Creates a newly allocated byte array holding a copy of the valid
     * contents of the buffer.
     *
     * @return  the current contents of this output stream, as a byte array.
     */
    public byte[] toByteArray() {
        byte[] newbuf = new byte[count];
        System.arraycopy(buf, 0, newbuf, 0, count);
        return newbuf;
    }
 
    /**
     * Returns the current size of the buffer.
     *
     * @return  the value of the <code>count</code> field, which is the number
     *          of valid bytes in this output stream.
     */
    public int size() {
        return count;
    }
 
    /**
     * Converts the buffer's contents into a string, translating bytes into
     * characters according to the platform's default character encoding.
     *
     * @return String translated from the buffer's contents.
     */
    @Override
    public String toString() {
        // Uses the platform default charset.
        return new String(buf, 0, count);
    }
		
	/**
	 * Does nothing.
	 */
	@Override
	public void close() {
	}

	/**
	 * Returns the internal array itself; only the first size() bytes are valid.
	 */
	public byte[] buffer() {
		return buf;
	}
}
