package unnamed;

/**
 * A callback used for providing integer values.
 */
public interface IntCallback {
	void onValue(int value);
}
