package unnamed;

/**
 * Callbacks for when a view is shown and when it is hidden.
 */
public interface LifecycleListener2 {
    public void onShow();

    public void onHide();
}
