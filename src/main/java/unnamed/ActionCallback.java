/*
 * Single-method callback: perform runs an action that takes no arguments and returns no result.
 */
package unnamed;

public interface ActionCallback
{
    public void perform();
}
