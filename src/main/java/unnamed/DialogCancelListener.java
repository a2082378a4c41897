/*
 * Declares one callback, tick, with no arguments and no result.
 */
package unnamed;

public interface DialogCancelListener {
	public void tick ();
}
