/*
 * Callback that receives a single String value through accept.
 */
package unnamed;

public interface StringCallback {
	void accept(String value);
}
