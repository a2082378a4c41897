/*
 * Callback that receives a single boolean when a value changes.
 */
package unnamed;

public interface MessageCallback {
	void onChanged(boolean newValue);
}
