package unnamed;

/**
 * Callback that receives a single event argument.
 */
public interface Callback3 
{

	void handle(EventArgs eventArgs);

}
