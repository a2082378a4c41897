package unnamed;

public interface ObjectFactory2 {
	/**
	 * Builds one network object from the next bits of the stream.
	 */
	public BaseTask create(BitInputStream input);
}
