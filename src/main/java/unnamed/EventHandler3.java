package unnamed;

public interface EventHandler3 {

	/**
	 * Takes one InputSource and returns nothing.
	 */
	void handle(InputSource b);

}
