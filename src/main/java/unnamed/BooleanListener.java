/*
 * Callback that receives the new boolean value when a watched state changes.
 */
package unnamed;

public interface BooleanListener {
   void onStateChanged(boolean value);
}
