/*
 * Single-method callback that receives an Unlockable through handle.
 */
package unnamed;

public interface GameEventListener {

	public void handle(Unlockable achievement);

}
