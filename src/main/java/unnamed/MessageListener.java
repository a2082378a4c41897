/*
 * Callbacks for one connection's lifecycle: connect, each packet with its command byte and parse
 * status, an I/O failure with the accumulated input, and disconnect with an error response.
 */
package unnamed;

import java.io.IOException;

public interface MessageListener {
	void onConnected(HostAddress originating, BitInputStream input);

	void onPacket(HostAddress originating, byte command, ParseStatus status, BitInputStream input);

	void onIOError(HostAddress originating, BitInputStream accumulated, IOException e);

	void onDisconnected(HostAddress originating, BitInputStream input, ErrorResponse commandError);
}
