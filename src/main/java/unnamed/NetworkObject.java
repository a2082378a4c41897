/*
 * Bit-serializable object that exposes a model and is notified on attach to and detach from a
 * game.
 */
package unnamed;

public interface NetworkObject extends BitSerializable {
	ChainedHandler getModel ();

	void onAttach (Game game);

	void onDetach (Game game);
}
