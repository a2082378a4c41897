/*
 * Callbacks for being shown, having a string value selected, and being hidden.
 */
package unnamed;

public interface GameCallbacks {
	void onShow();

	void onSelect(String value);

	void onHide();
}
