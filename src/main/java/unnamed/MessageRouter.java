package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/** Routes guaranteed and unguaranteed messages through a wrapped router */
public class MessageRouter {

	/**
	 * Central logging facility
	 */
	protected static final Logger log = Logger.getLogger(MessageRouter.class);

	/**
	 * Wrapped message router
	 */
	protected final TypedMessageRouter router;


	/**
	 * Initializes a new router for the specified connection.
	 */
	public MessageRouter(VaporConnection session) {

		// For a connection, the guaranteed channel gets the session handler for peer messages, and
		// unguaranteed messages get the server info request class.
		List guarantee = new ArrayList();
		guarantee.add(new SwitchedEventHandler(this,
				PartHolder.class, session));

		List unguarantee = new ArrayList();
		unguarantee.add(ServerInfoRequest.class);

		router = new TypedMessageRouter(guarantee, unguarantee,
				new MessageExceptionProcessor());
	}

	/**
	 * Initializes a new router for the specified server.
	 */
	public MessageRouter(Provider server) {
		// The server side mirrors the connection side: the handler wraps the request class, while
		// peer messages travel unguaranteed.
		List guarantee = new ArrayList();
		guarantee.add(new ServerInfoRequestHandler(this, ServerInfoRequest.class,
				server));

		List unguarantee = new ArrayList();
		unguarantee.add(PartHolder.class);

		router = new TypedMessageRouter(guarantee, unguarantee,
				new MessageExceptionProcessor());
	}

	/**
	 * Returns the current session.
	 */
	public AbstractDispatchHandler getSession() {
		return router.getDispatcher();
	}

	/**
	 * Delivers a guaranteed message to the remote host at the given network
	 * address.
	 * 
	 * @param address
	 *            the target address
	 * @param message
	 *            the message
	 * @throws IOException
	 *             if the packet could not be written
	 */
	public void send(HostAddress address, AbstractMarker message)
			throws IOException {
		// Every message sent through this wrapper always uses guaranteed delivery.
		router.send(DeliveryMode.GUARANTEED, address, message);

	}

	/**
	 * Delivers a default message to the remote host at the given network
	 * address.
	 * 
	 * @param address
	 *            the target address
	 * @throws IOException
	 *             if the packet could not be written
	 */
	public void send(HostAddress address) throws IOException {
		// Sends a fresh server info request through the guaranteed path.
		send(address, new ServerInfoRequest());
	}

	/**
	 * Unregisters the current session.
	 */
	public void tick() {
		// This unregisters whatever session the wrapped router currently holds.
		AbstractDispatchHandler s = getSession();
		s.unregister();
	}
}
