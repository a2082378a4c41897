package unnamed;

/**
 * One long sent as a message of its own, through SerializerRegistry's codec.
 */
public class ValueHolder {
	/**
	 * Stays 0 until setValue is called.
	 */
	private long value;

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}
}
