/*
 * A callback with one method that is handed an ActionInfo.
 */
package unnamed;

public interface ActionEventListener
{
	public void handle( ActionInfo action );
}
