package unnamed;

public interface EventHandler3 {

	/**
	 * Takes one InputBinding2 and returns nothing.
	 */
	void handle(InputBinding2 b);

}
