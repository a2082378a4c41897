/*
 * Feeds server status messages into the server list. Each event is cast to PartHolder, its server
 * info is stamped with the sender's address, and the result goes to the connection's server list
 * handler.
 */
package unnamed;

class SwitchedEventHandler extends TypedHandler {
	final MessageRouter router;
	private final VaporConnection connection;

	SwitchedEventHandler(MessageRouter router, Class handledType, VaporConnection connection) {
		super(handledType);
		this.router = router;
		this.connection = connection;
	}

	public void handleMessage(HostAddress address, PartHolder playerServerStatusEvent) {
		GameServerInfo info = playerServerStatusEvent.getModel();
		info.setIp(address);
		connection.getServerListHandler().onServerInfo(info);
	}

	@Override
	public void apply(HostAddress sender, AbstractMarker dataEvent) {
		// An event that is not a PartHolder throws ClassCastException here.
		this.handleMessage(sender, (PartHolder) dataEvent);
	}
}
