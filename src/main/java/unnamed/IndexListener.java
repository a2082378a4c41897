/*
 * Callback that is handed an index value after it changes.
 */
package unnamed;

public abstract interface IndexListener
{
  public abstract void onIndexChanged(int index);
}
