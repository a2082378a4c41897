package unnamed;

/**
 * It has a single method, so a lambda or anonymous class can implement it.
 */
public interface KeyBindListener {

	/**
	 * Takes one InputSource and returns nothing.
	 */
	void handle(InputSource b);

}
