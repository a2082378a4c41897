/*
 * Callback interface whose one method receives an EventArgs value.
 */
package unnamed;

public interface LinkCallback 
{

	void handle(EventArgs eventArgs);

}
