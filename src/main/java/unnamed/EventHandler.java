package unnamed;

/**
 * Listener that receives option-set events.
 */
public interface EventHandler
	extends
	    Listener
{
	void onEvent( OptionSet evt );
}
