/*
 * Callbacks for entering and for leaving, each given a status packet.
 */
package unnamed;

public interface LifecycleListener
{
	void onEnter(StatusPacket statusPacket);

	void onExit(StatusPacket statusPacket);

}
