package unnamed;

/**
 * Defines the interface of a reader that fills byte buffers.
 */
public interface BlockReader {
	/**
	 * Returns the current offset.
	 * 
	 * @return The offset.
	 */
    int getOffset();

    /**
     * Reads data into the given buffer.
     * 
     * @param bs
     *            The buffer to fill.
     * @return The result of the read.
     */
    int readInto(byte[] bs);

    /**
     * Returns the limit of the reader.
     * 
     * @return The limit of the reader.
     */
    int getLimit();

    /**
     * Returns the count of the reader.
     * 
     * @return The count.
     */
    int getCount();

    /**
     * Resets the reader.
     */
    void reset();
}
