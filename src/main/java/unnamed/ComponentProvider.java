/*
 * A network object that exposes its weapons as an array of Effect.
 */
package unnamed;

public interface ComponentProvider extends NetworkObject {
	
	Effect[] getWeapons();
	
}
