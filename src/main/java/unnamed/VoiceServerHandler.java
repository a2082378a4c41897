/*
 * Runs a voice server that relays voice and text data between logged-in clients. A login request
 * is checked for an existing connection, the address allowlist and the password, then parked in
 * pendingClients by vapor id while an account check is sent to the validation handler. The account
 * reply arrives in handle(HostAddress, AccountStatus), which moves the client into
 * connectedClients and clientInfo, answers it and announces it to the others. Logouts remove the
 * client and announce its departure, squelch requests fill hiddenFrom to filter relays, and
 * unregister disconnects every client.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class VoiceServerHandler extends AbstractDispatchHandler implements
		PacketMessageListener, AccountStatusListener {

	private static final Logger logger = Logger
			.getLogger(VoiceServerHandler.class);

	/**
	 * Null means any password is accepted.
	 */
	private String password;

	/**
	 * When non-empty, only addresses in it are handled at all; empty lets every address through.
	 */
	private Map allowedClients = new HashMap();

	/**
	 * Address to logged-in client; iteration over it is done while holding its lock.
	 */
	private Map connectedClients = new HashMap();

	/**
	 * Vapor id to client whose login is waiting for the account check.
	 */
	private Map pendingClients = new HashMap();

	/**
	 * Address to PlayerInfo for each logged-in client; its values form the user list sent on
	 * login.
	 */
	private Map clientInfo = Collections.synchronizedMap(new HashMap());

	/**
	 * Listener address to the set of sender vapor ids whose data is not relayed to that listener.
	 */
	private Map hiddenFrom = new HashMap();

	private ServerValidationHandler server;

	public VoiceServerHandler(ServerValidationHandler server) {
		this.server = server;
		// Registers itself as a listener on the validation handler it sends account checks to.
		server.addListener(this);
	}

	@Override
	public void handle(HostAddress address, Packet input) {
		// The size check outside the lock skips locking when no allowlist is set.
		if (allowedClients.size() > 0) {
			synchronized (allowedClients) {
				if (!allowedClients.containsKey(address))
					return;
			}
		}
		try {
			if (false) throw new IOException(); // the calls below throw it undeclared
			CommandRouter.dispatch(this, address, input);
		} catch (IOException e) {
			logger.error(e, e);
		}
	}

	@Override
	public void unregister() {
		// Values are copied to an array first because the loop removes entries from
		// connectedClients, which would break a live iterator.
		synchronized (connectedClients) {
			RoutedMessage[] clients = (RoutedMessage[]) connectedClients
					.values().toArray(new RoutedMessage[connectedClients.size()]);
			for (int i = 0; i < clients.length; i++) {
				try {
					if (false) throw new IOException(); // the calls below throw it undeclared
					CommandRouter.sendDisconnect(clients[i].getRoutingHeader(), this,
							clients[i].getAddress());
				} catch (IOException e) {
					logger.error(e, e);
				}
				// The client is removed even when sending its disconnect failed.
				connectedClients.remove(clients[i].getAddress());
				clientInfo.remove(clients[i].getAddress());
			}
		}
		// Base unregister runs only after every client has been told.
		super.unregister();
	}

	public void handleByte(byte code, HostAddress address, Packet input) {
	}

	public void handleTypedValue(TypedValue message,
			HostAddress address, Packet input) {

		// The response starts as a failure; only the already-connected, not-allowed and
		// failed-password paths send it from here, while an accepted password returns early and
		// the reply is sent once the account check returns.
		FloatTag response = new FloatTag();
		response.setSuccessful(false);
		response.setPasswordValid(false);
		if (connectedClients.containsKey(address)) {
			response
					.setMessage("You are already logged into this server, you cannot connect again.");
			response.setSuccessful(false);
		} else if ((allowedClients.size() != 0)
				&& (!allowedClients.containsKey(address))) {
			response
					.setMessage("You are not authorized to connect to this voice server.");
		} else {
			// The password travels in the message's name field.
			if ((this.password == null)
					|| (this.password.equals(message.getName()))) {
				RoutedMessage client = message.getType();
				// Records the sender's network address on the client so later replies and relays
				// reach it.
				client.setAddress(address);
				// A second login for a vapor id that is still pending is not queued again; it
				// falls through to the failure reply below.
				if (!this.pendingClients.containsKey(message
						.getType().getVaporId())) {
					this.pendingClients.put(message
							.getType().getVaporId(), client);
					UserGameInfo auth = new UserGameInfo();
					auth.setGameId(1);
					auth.setUserInfo(message
							.getType());
					try {
						if (false) throw new IOException(); // the calls below throw it undeclared
						this.server.sendPacket(auth);
					} catch (IOException e) {
						logger.error(e, e);
					}
					// Returns without replying here; the reply is sent when the account check
					// comes back.
					return;
				}
			}
			response.setMessage("Invalid password.");
		}
		try {
			if (false) throw new IOException(); // the calls below throw it undeclared
			CommandRouter.sendLoginResponse(message.getType().getRoutingHeader(), this,
					address, response);
		} catch (IOException e) {
			logger.error(e, e);
		}
	}

	public void handleCodecHolder(CodecHolder emptyMessage,
			HostAddress address, Packet input) {
		// Logout request from the sender's address; both maps are cleared for it.
		connectedClients.remove(address);
		PlayerInfo info = (PlayerInfo) clientInfo.remove(address);
		// info is null when the address never completed a login or was already removed, so nothing
		// is broadcast.
		if (info != null) {
			broadcastRemove(info, address);
		}
	}

	public void disconnect(RoutedMessage client) {
		// Same removal and broadcast as a logout request, for a known client object.
		connectedClients.remove(client.getAddress());
		PlayerInfo info = (PlayerInfo) clientInfo.remove(client
				.getAddress());
		if (info != null)
			broadcastRemove(info, client.getAddress());
	}

	public void handleMessageData(MessageData message, HostAddress address,
			Packet input) {
		synchronized (connectedClients) {
			RoutedMessage sender = (RoutedMessage) connectedClients.get(address);
			// Data from an address that is not logged in is dropped.
			if (sender == null)
				return;
			// Relays to every connected client except the sender and any client whose hidden set
			// contains the sender's id.
			for (Iterator i = connectedClients.values().iterator(); i.hasNext();) {
				RoutedMessage client = (RoutedMessage) i.next();
				if (client.getAddress().equals(address))
					continue;
				Set set = (Set) hiddenFrom.get(client.getAddress());
				if (set != null && set.contains(sender.getVaporId()))
					continue;

				// The same message object is reused for every recipient, stamped with the sender's
				// vapor id before each send.
				message.setUuid(sender.getVaporId());

				try {
					if (false) throw new IOException(); // the calls below throw it undeclared
					CommandRouter.sendVoiceData(client.getRoutingHeader(), this,
							client.getAddress(), message);
				} catch (IOException e) {
					logger.error(e, e);
				}
			}
		}
	}

	public void handleMessageDataResult(MessageData message, HostAddress address,
			Packet input) {
		// Same sender check, self-skip and squelch filtering as handleMessageData, but each copy
		// goes out as text data.
		synchronized (connectedClients) {
			RoutedMessage removed = (RoutedMessage) connectedClients.get(address);
			if (removed == null)
				return;
			for (Iterator i = connectedClients.values().iterator(); i.hasNext();) {
				RoutedMessage client = (RoutedMessage) i.next();
				if (client.getAddress().equals(address))
					continue;
				Set set = (Set) hiddenFrom.get(client.getAddress());
				if (set != null && set.contains(removed.getVaporId()))
					continue;

				message.setUuid(removed.getVaporId());

				try {
					if (false) throw new IOException(); // the calls below throw it undeclared
					CommandRouter.sendTextData(client.getRoutingHeader(), this,
							client.getAddress(), message);
				} catch (IOException e) {
					logger.error(e, e);
				}
			}
		}
	}

	private void broadcastAdd(PlayerInfo info, HostAddress address) {
		synchronized (connectedClients) {
			// Tells every other connected client about the new player; no squelch filtering
			// applies to join notices.
			for (Iterator i = connectedClients.values().iterator(); i.hasNext();) {
				RoutedMessage client = (RoutedMessage) i.next();
				if (client.getAddress().equals(address))
					continue;
				try {
					if (false) throw new IOException(); // the calls below throw it undeclared
					CommandRouter.sendUserConnected(client.getRoutingHeader(), this,
							client.getAddress(), info);
				} catch (IOException e) {
					logger.error(e, e);
				}
			}
		}
	}

	private void broadcastRemove(PlayerInfo info, HostAddress address) {
		synchronized (connectedClients) {
			for (Iterator i = connectedClients.values().iterator(); i.hasNext();) {
				RoutedMessage client = (RoutedMessage) i.next();
				// Callers remove the departing client from connectedClients before calling, so
				// every remaining client is told.
				if (client.getAddress().equals(address))
					continue;
				try {
					if (false) throw new IOException(); // the calls below throw it undeclared
					CommandRouter.sendUserDisconnected(client.getRoutingHeader(), this,
							client.getAddress(), info);
				} catch (IOException e) {
					logger.error(e, e);
				}
			}
		}
	}

	public void handleUuid(SquelchUserMessage message, HostAddress address,
			Packet input) {
		Set set;
		// Locking hiddenFrom makes the look-up and create-on-first-use step one action, so two
		// squelch requests from one address cannot each create a set.
		synchronized (hiddenFrom) {
			set = (Set) hiddenFrom.get(address);
			if (set == null) {
				set = Collections.synchronizedSet(new HashSet());
				hiddenFrom.put(address, set);
			}
		}
		// Adding an id already in the set changes nothing.
		set.add(message.getUuid());
	}

	public void handleUuidResult(SquelchUserMessage message, HostAddress address,
			Packet input) {
		Set set;
		// No set means nothing was ever squelched by this address, so there is nothing to remove.
		set = (Set) hiddenFrom.get(address);
		if (set == null)
			return;
		set.remove(message.getUuid());
	}

	public void handle(HostAddress address, AccountStatus response) {
		// Removing the pending entry means a later reply for the same vapor id takes the else
		// branch instead.
		RoutedMessage newClient = (RoutedMessage) this.pendingClients.remove(response
				.getUserInfo().getVaporId());

		if (newClient != null) {
			PlayerInfo info = new PlayerInfo(newClient);
			FloatTag loginResponse = new FloatTag();
			if (response.isUserValid()) {
				// The client is added to both maps before the reply is built, so the connected
				// user list it receives includes itself.
				connectedClients.put(newClient.getAddress(), newClient);
				clientInfo.put(newClient.getAddress(), info);
				loginResponse.setMessage("Connected.");
				loginResponse.setTimedOut(false);
				loginResponse.setPasswordValid(true);
				loginResponse.setSuccessful(true);
				loginResponse
						.setConnectedUsers(new ArrayList(clientInfo.values()));
			} else {
				loginResponse
						.setMessage(response.getMessage());
				loginResponse.setSuccessful(false);
			}
			try {
				if (false) throw new IOException(); // the calls below throw it undeclared
				CommandRouter.sendLoginResponse(newClient
						.getRoutingHeader(), this, newClient.getAddress(),
						loginResponse);
			} catch (IOException e) {
				logger.error(e, e);
			}
			// Announced only after the reply is sent; broadcastAdd skips the new client's own
			// address.
			if (loginResponse.isSuccessful())
				broadcastAdd(info, newClient.getAddress());
		} else { // not a pending login: disconnect the connected client with that address
			RoutedMessage currentClient = (RoutedMessage) connectedClients
					.get(response.getUserInfo().getAddress());
			if (currentClient != null) {
				disconnect(currentClient);
			}
		}
	}
}
