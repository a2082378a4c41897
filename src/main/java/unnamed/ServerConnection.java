/*
 * Connects a game server to the server-list service. The constructor builds handlers for the
 * server list, server info, ping and validation, registers each on its own channel byte, and sends
 * a login request. update advances a keep-alive timer and periodically sends a default server-list
 * message. Validation and hello results come back through the listener callbacks: a valid hello
 * stores the server's address, and a refused keep-logged-in response starts a fresh login request.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

import org.apache.log4j.Logger;

public class ServerConnection implements UpdateListener, AccountStatusListener {

	private static final Logger log = Logger
			.getLogger(ServerConnection.class);

	private final GameServer game;

	private ServerCommandHandler serverListHandler;
	private ServerValidationHandler validationHandler;
	private MessageRouter serverInfoHandler;
	private PingManager pingHandler;

	/**
	 * Time accumulated since the last keep-alive, in the same units as update's timeStep.
	 */
	private float keepAliveTimer;

	/**
	 * Cleared by each login request and set by a valid hello or a hidden validation profile.
	 */
	private boolean helloAcknowledged;

	public ServerConnection(GameServer game, HostAddress address,
			MessageDispatcher dispatcher) {

		this.game = game;
		serverInfoHandler = new MessageRouter(new ServerInfoProvider(game));

		pingHandler = new PingManager();

		try {
			// If loading the keystore fails, the error is logged and construction fails with its
			// cause.
			validationHandler = new ServerValidationHandler(address, VaporConnection.loadKeyStore());
		} catch (Exception ex) {
			log.error(ex, ex);
			throw new IllegalStateException(ex);
		}
		// Both listeners are attached before any handler is registered with the dispatcher, so
		// this object is already listening once messages can be routed.
		validationHandler.addListener(this);

		serverListHandler = new ServerCommandHandler(address);
		serverListHandler.addListener(this);

		// Channel bytes come from enum ordinals, so reordering ServiceType changes the wire
		// ids.
		dispatcher.registerHandler((byte) ServiceType.SERVER_LIST_HANDLER.ordinal(),
				serverListHandler);
		dispatcher.registerHandler((byte) ServiceType.SERVER_INFO.ordinal(),
				serverInfoHandler.getSession());
		dispatcher.registerHandler((byte) ServiceType.PING.ordinal(),
				pingHandler);
		dispatcher.registerHandler((byte) ServiceType.VALIDATION.ordinal(),
				validationHandler);

		// The login request goes out last, after every handler is registered, so replies have a
		// handler to reach.
		sendLoginRequest();
	}

	/**
	 * Unregisters the list, validation and ping handlers; the info router is ticked rather than
	 * unregistered.
	 */
	public void shutdown() {
		serverListHandler.unregister();
		validationHandler.unregister();
		serverInfoHandler.tick();
		pingHandler.unregister();
	}

	@Override
	public void update(float timeStep) {
		if (serverListHandler != null) {
			if (!game.getConfig().isLanServer()) {
				keepAliveTimer += timeStep;
				// Keep-alive after 240000 time units; a LAN server is not on the server list, so
				// its timer does not advance.
				if (keepAliveTimer > 240000.0f) {
					try {
						if (false) throw new IOException(); // the calls below throw it undeclared
						serverListHandler.sendDefault();
					} catch (IOException ex) {
						log.error(ex, ex);
					}
					// The timer restarts even when the send fails, so the next attempt waits a
					// full interval.
					keepAliveTimer = 0.0f;
				}
			}
		}
	}

	/**
	 * Wraps the request in a UserGameInfo with a second argument of 1 and sends it over the
	 * validation channel.
	 */
	public void sendPacket(SessionRequest packet) {
		UserGameInfo info = new UserGameInfo(packet,1);
		validationHandler.sendPacket(info);
	}

	/**
	 * Clears helloAcknowledged, then sends an IntHolder with value 1 to the server list. A LAN
	 * server sends nothing, and a send failure is only logged.
	 */
	private void sendLoginRequest() {
		helloAcknowledged = false;
		IntHolder request = new IntHolder();
		request.setValue(1);
		if (!game.getConfig().isLanServer()) {
			try {
				if (false) throw new IOException(); // the calls below throw it undeclared
				serverListHandler.sendData(request);
			} catch (IOException ex) {
				log.error(ex, ex);
			}
		}
	}

	@Override
	public void onValidation(GameServerAddResponse profile) {
		if (profile.isHidden()) {
			helloAcknowledged = true;
			return;
		}
		if (!profile.isEnabled()) {
			log.error(profile.getName());
			return;
		}
		UUID uuid = profile.getUuid();
		try {
			if (false) throw new IOException(); // the calls below throw it undeclared
			serverListHandler.sendUuid(uuid);
		} catch (IOException ex) {
			log.error(ex, ex);
		}
	}

	@Override
	public void onServerHello(HintState hint) {
		if (hint.isActive()) {
			log.error("INVALID SERVER HELLO RESPONSE: " + hint.getText());
		} else {
			log.info("valid server hello response; remote IP is "
					+ hint.getTarget());
			game.setAddress(hint.getTarget());
			helloAcknowledged = true;
		}
	}

	@Override
	public void onKeepLoggedIn(FlaggedText status) {
		if (status.isFlag()) {
			log.error("INVALID SERVER KEEP LOGGED IN RESPONSE: "
					+ status.getValue());
			sendLoginRequest();
		}
	}

	@Override
	public void handle(HostAddress sender, AccountStatus packet) {
		game.getConnectionHandler().handleValidation(packet);
	}
}
