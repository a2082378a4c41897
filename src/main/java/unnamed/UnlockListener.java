/*
 * Receives a Challenge through its single handle method, for any listener registered.
 */
package unnamed;

public interface UnlockListener {
   void handle(Challenge challenge);
}
