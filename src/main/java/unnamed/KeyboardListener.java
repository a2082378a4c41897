/*
 * Callback interface with one method that receives a keyboard event.
 */
package unnamed;

public abstract interface KeyboardListener {
    public abstract void onKey(KeyboardEvent event);
}
