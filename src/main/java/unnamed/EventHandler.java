package unnamed;

/**
 * Listener that receives option-set events.
 */
public interface EventHandler
	extends
	    Listener3
{
	void onEvent( OptionSet evt );
}
