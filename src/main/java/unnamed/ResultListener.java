/*
 * Callbacks for a packet sent to a host: stop, receipt of a status for a storage command, failure
 * with its IOException, and message, data or result payloads.
 */
package unnamed;

import java.io.IOException;

public interface ResultListener {
	void onStop(HostAddress host, Packet packet);

	void onReceive(byte status, StorageCommand request, HostAddress host, Packet packet);

	void onFailure(IOException error, byte status, StorageCommand request, HostAddress host,
			Packet packet);

	void onMessage(HostAddress host, Packet packet, OperationResult result);

	void onData(HostAddress host, Packet packet, Response response);

	void onResult(HostAddress host, Packet packet, GameContentInfo info);
}
