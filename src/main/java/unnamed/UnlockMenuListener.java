/*
 * Callback with onResult for an unlockable and onDone for completion.
 */
package unnamed;

public interface UnlockMenuListener {
	public void onResult(Unlockable unlockable);
	public void onDone();
}
