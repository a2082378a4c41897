package unnamed;

/**
 * Callback for widget action events.
 */
public interface ActionListener2
{
	public void handle( ActionEvent2 action );
}
