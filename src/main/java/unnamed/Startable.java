/*
 * Declares start and stop, with no arguments and no results.
 */
package unnamed;

public interface Startable {
	public void start ();
	
	public void stop ();
}
