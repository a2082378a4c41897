/*
 * Callbacks for one packet sent to one host: start, stop, failure with its IOException, and
 * arrival of an event, an update or a completion payload.
 */
package unnamed;

import java.io.IOException;

public interface EventListener {
	void onStart(HostAddress host, Packet packet);

	void onStop(HostAddress host, Packet packet);

	void onError(HostAddress host, Packet packet, IOException error);

	void onEvent(HostAddress host, Packet packet, HintState state);

	void onUpdate(HostAddress host, Packet packet, FlaggedText option);

	void onComplete(HostAddress host, Packet packet, GameServerAddResponse profile);
}
