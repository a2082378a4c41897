/*
 * Callback pair invoked when something is shown and when it is hidden.
 */
package unnamed;

public interface PathListener {
    public void onShow();

    public void onHide();
}
