/*
 * Request error handler that also receives OptionSet events through onEvent.
 */
package unnamed;

public interface EventHandler
	extends
	    RequestErrorHandler
{
	void onEvent( OptionSet evt );
}
