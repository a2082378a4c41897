/*
 * Joins three listener interfaces into one type that a single object can implement.
 */
package unnamed;

public interface CompositeListener extends ResultCallback, UnlockListener,
		GameEventListener {
}
