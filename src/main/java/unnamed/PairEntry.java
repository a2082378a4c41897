package unnamed;

import java.util.Map;

/**
 * One key and value of a PairList as a map entry. It is a copy, so setting its value leaves the
 * list alone.
 */
class PairEntry implements Map.Entry {
	private final Object key;
	private Object value;

	PairEntry(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Returns the previous value, as Map.Entry requires.
	 */
	public Object setValue(Object value) {
		Object old = this.value;
		this.value = value;
		return old;
	}
}
