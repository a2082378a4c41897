package unnamed;

/**
 * Writes objects to bit streams and reads them back.
 */
public interface Codec<T> {

	/**
	 * Encodes the input object to the given output stream.
	 * @param input Object to write.
	 * @param bos Output stream to write to
	 */
	public void write(T input, BitOutputStream bos);
	/**
	 * Reads the bits from an input stream into an object.
	 * @param bis Input stream to read from
	 * @return the parsed object
	 */
	public T read(BitInputStream bis);
}
