/*
 * Single-method interface for objects that can be asked to refresh.
 */
package unnamed;

public interface Refreshable2 {
    public void refresh();
}
