package unnamed;

/**
 * A completion choice: the key it stands for (a value or the text to insert) and an optional
 * tag shown beside it.
 */
public class KeyPair {
	private final Object key;
	private final String tag;

	/**
	 * Both fields are final, so a changed choice needs a new KeyPair.
	 */
	public KeyPair(Object key, String tag) {
		this.key = key;
		this.tag = tag;
	}

	public Object getKey() {
		return key;
	}

	public String getTag() {
		return tag;
	}
}
