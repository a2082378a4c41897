/*
 * Base for message handlers bound to a MessageDispatcher under a one-byte id. register stores the
 * dispatcher and id, the send overloads route through the dispatcher's header-adding send, and
 * unregister releases the id. Subclasses supply handle.
 */
package unnamed;

import org.apache.log4j.Logger;

public abstract class AbstractDispatchHandler {
	private static final Logger log = Logger.getLogger(AbstractDispatchHandler.class);

	private MessageDispatcher dispatcher;
	private byte dispatchId;

	/**
	 * A second call while still bound throws, so unregister first to rebind.
	 */
	protected void register(MessageDispatcher dispatcher, byte dispatchId) {
		if (this.dispatcher != null) {
			throw new IllegalArgumentException("Already registered with dispatcher " + dispatcher);
		}
		this.dispatcher = dispatcher;
		this.dispatchId = dispatchId;
	}

	/**
	 * Does nothing when unbound; afterwards the id reads 0.
	 */
	public void unregister() {
		if (dispatcher != null) {
			dispatcher.unregisterHandler(dispatchId);
			dispatchId = 0;
			dispatcher = null;
		}
	}

	public byte getDispatchId() {
		return dispatchId;
	}

	public void send(HostAddress to, DeliveryMode mode, PacketBuffer message) {
		send(to, dispatchId, mode, message, null);
	}

	public void send(HostAddress to, byte sourceIdentifier, DeliveryMode mode, PacketBuffer message) {
		send(to, sourceIdentifier, mode, message, null);
	}

	public void send(HostAddress to, byte sourceIdentifier, DeliveryMode mode, PacketBuffer message, MessageCallback callback) {
		// An unbound handler drops the message and logs an error with a stack trace rather than
		// throwing.
		if (dispatcher == null) {
			Exception ex = new Exception("Send on disconnected Handler");
			log.error(ex, ex);
		} else {
			dispatcher.sendWithHeader(to, sourceIdentifier, mode, message, callback);
		}
	}

	public abstract void handle(HostAddress source, Packet message);
}
