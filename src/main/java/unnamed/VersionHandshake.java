/*
 * Asks a host for its version and tells registered listeners about the reply or a timeout.
 * requestVersion marks a request as pending and records its time. A reply through onDisconnected,
 * or checkTimeout after 8 seconds, clears the pending flag and passes an ErrorResponse to each
 * listener in order.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class VersionHandshake extends AbstractDispatchHandler implements
		MessageListener {
	private static final Logger log = Logger.getLogger(VersionHandshake.class);

	public List listeners = new ArrayList();
	private boolean waitingForVersion;
	private long requestTime;
	/** The version the host last answered with; zero until it answers. */
	private Version latest = Version.ZERO;

	public boolean addListener(ErrorResponseHandler listener) {
		// Removing first keeps each listener in the list at most once and moves a re-added
		// listener to the end of the call order.
		this.listeners.remove(listener);
		return this.listeners.add(listener);
	}

	@Override
	public void handle(HostAddress originHost, Packet din) {
		// Reads commands from the packet until readCommand returns a status that is not a valid
		// command.
		while (ParseStatus.isValidCommand(MessageCodec.readCommand(this, originHost,
				din))) {
		}
	}

	public void onIOError(HostAddress originHost, BitInputStream din,
			IOException e) {
		if (e != null) {
			log.error(e, e);
		}
	}

	public void onConnected(HostAddress originHost, BitInputStream din) {
	}

	public void onPacket(HostAddress originHost, byte cmdByte,
			ParseStatus command, BitInputStream din) {
		log.error("Got and invalid command from " + originHost + " cmdByte "
				+ cmdByte + " command " + command);
	}

	public void onDisconnected(HostAddress originHost, BitInputStream din,
			ErrorResponse response) {
		this.waitingForVersion = false;
		// Invalid replies leave latest unchanged but still reach the listeners.
		if (!response.isInvalidRequest()) {
			this.latest = Version.parse(response.getVersion());
		}
		this.dispatchVersion(response);
	}

	public Version getLatest() {
		return this.latest;
	}

	private void dispatchVersion(ErrorResponse version) {
		for (Iterator iterator = this.listeners.iterator(); iterator.hasNext();) {
			ErrorResponseHandler listener = (ErrorResponseHandler) iterator.next();
			listener.handle(version);
		}
	}

	public void requestVersion(HostAddress destination, int timeout) {
		this.waitingForVersion = true;
		this.requestTime = System.currentTimeMillis();
		MessageCodec.sendVersionRequest(this, destination, timeout);
	}

	public void checkTimeout() {
		if (this.waitingForVersion
				&& System.currentTimeMillis() - 8000L > this.requestTime) {
			this.waitingForVersion = false;
			ErrorResponse version = new ErrorResponse();
			version.setInvalidRequest(true);
			version.setMessage("Timed out waiting for version response.");
			version.setVersion("0.0.0");
			version.setNeedsRetry(true);
			this.dispatchVersion(version);
		}
	}

	public int getProgress() {
		// Percent of the 8000 ms window that has passed, not clamped: 2000 ms gives 25 and 10000
		// ms gives 125.
		return (int) (100.0 * ((System.currentTimeMillis() - this.requestTime) / 8000.0));
	}
}
