package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * The friend channel of the account connection: keeps the state of every player the server has
 * told about, keyed by vapor id, and sends friend requests, whispers, ignores and the hosted voice
 * room through the account server, which relays them.
 */
public class FriendHandler extends AbstractUdpPacketHandler implements FriendCommandHandler {
	private static final Logger LOG = Logger.getLogger(FriendHandler.class);

	/**
	 * Keyed by vapor id (UUID). This class adds entries only in handleFriendInfo; getPlayerMap
	 * hands out this same map.
	 */
	private final Map players = new HashMap();
	/**
	 * Kept in registration order; registerListener skips duplicates, so each listener is told once
	 * per event.
	 */
	private final List listeners = new ArrayList();
	/** Players this account has ignored (squelched). */
	private final Set ignored = new HashSet();
	/**
	 * May be null; every use checks it first.
	 */
	private ChatHandler chatHandler;
	private FacebookResponseListener facebookListener;
	/** The Facebook link state of this account, as the last link check answered. */
	private Profile facebookAccount;

	public FriendHandler(VaporConnection connection) {
		super(connection);
	}

	@Override
	protected void handlePacket(HostAddress source, Packet packet) {
		// One packet may hold several commands; reading stops at its end or at one that fails.
		FriendCommand command;
		do {
			command = FriendProtocol.readCommand(this, source, packet);
		} while (command != FriendCommand.EOF && command != FriendCommand.INVALID_COMMAND
				&& command != FriendCommand.CORRUPT);
	}

	/**
	 * Only one chat handler is kept; a later call replaces the previous one.
	 */
	public void setListener(ChatHandler chatHandler) {
		this.chatHandler = chatHandler;
	}

	public void setListener(FacebookResponseListener facebookListener) {
		this.facebookListener = facebookListener;
	}

	public void registerListener(NodeListener listener) {
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	/**
	 * Returns the live map, not a copy, so changes by the caller affect this handler.
	 */
	public Map getPlayerMap() {
		return this.players;
	}

	/**
	 * The players who are friends of this account.
	 */
	public List getFriendList() {
		// A new list on each call, in HashMap order, which is unspecified. States with no model
		// yet are skipped.
		List friends = new ArrayList();
		for (Iterator i = this.players.values().iterator(); i.hasNext();) {
			EditableState state = (EditableState) i.next();
			if (state.getModel() != null && state.getModel().isFriend()) {
				friends.add(state);
			}
		}
		return friends;
	}

	public Profile getSession() {
		return this.facebookAccount;
	}

	public Profile getFacebookAccount() {
		return this.facebookAccount;
	}

	public void sendFriendRequest(InviteInfo request) throws IOException {
		FriendProtocol.sendFriendAdd(this, this.server.getServerAddress(), request);
	}

	public void removeFriend(PlayerInfo player) throws IOException {
		FriendProtocol.sendFriendRemoveRequest(this, this.server.getServerAddress(), player.getVaporId());
	}

	public void setIgnored(UUID playerId, boolean ignored) {
		if (ignored) {
			this.ignored.add(playerId);
		} else {
			this.ignored.remove(playerId);
		}
		// The local set changes before the request goes out, so isIgnored answers at once whatever
		// the server does.
		FriendProtocol.sendSquelchUser(this, this.server.getServerAddress(), playerId, ignored);
	}

	/**
	 * A blocked player can't reach this account at all; the account server keeps the list.
	 */
	public void setBlocked(UUID playerId, boolean blocked) throws IOException {
		FriendProtocol.sendBlockUser(this, this.server.getServerAddress(), playerId, blocked);
	}

	public boolean isIgnored(UUID playerId) {
		return this.ignored.contains(playerId);
	}

	/**
	 * Whispers go through the account server, which passes them to the player's address.
	 */
	public void sendChat(EditableState status, String text) throws IOException {
		// A null address is how handleFriendInfo marks an offline player; nothing is sent and the
		// listeners are not told.
		if (status.getState() == null) {
			LOG.warn("Cannot send IM to " + status.getName() + ", not online");
			return;
		}
		PacketBuffer packet = new PacketBuffer();
		// The enum ordinal is the wire code, so reordering FriendCommand constants changes the
		// protocol.
		packet.writeByte((byte) FriendCommand.FRIEND_IM_RELAY_REQUEST.ordinal());
		HostAddress.ADDRESS_SERIALIZER.write(status.getState(), packet);
		packet.writeString(text);
		send(this.server.getServerAddress(), DeliveryMode.GUARANTEED, packet);
		// Listeners hear of the whisper only after send returns; an IOException from send skips
		// them.
		for (int i = 0; i < this.listeners.size(); i++) {
			((NodeListener) this.listeners.get(i)).onWhisperSent(status, text);
		}
	}

	public void updateStatus(GameServerInfo server) throws IOException {
		FriendProtocol.sendJoinedGame(this, this.server.getServerAddress(), server);
	}

	public void registerVoiceRoom(byte dispatchId) throws IOException {
		FriendProtocol.sendHostingChat(this, this.server.getServerAddress(), dispatchId);
	}

	public void publishRoom() throws IOException {
		FriendProtocol.sendNoLongerHostingChat(this, this.server.getServerAddress());
	}

	/**
	 * Asks for the Facebook link state; with enabled set, the given Facebook user is linked. The
	 * answer reaches the Facebook listener.
	 */
	public void sendFacebookRequest(FacebookInfoRequest request) throws IOException {
		FriendProtocol.sendFacebookInfoRequest(this, this.server.getServerAddress(), request);
	}

	/**
	 * Unlinks this account from its Facebook account; the answer reaches the Facebook listener.
	 */
	public void unlinkFacebook() throws IOException {
		FriendProtocol.sendFacebookUnlinkRequest(this, this.server.getServerAddress(), new FacebookUnlinkRequest());
	}

	private EditableState findPlayer(HostAddress address) {
		// Linear scan; if two players share an address, the one found first in HashMap order wins.
		for (Iterator i = this.players.values().iterator(); i.hasNext();) {
			EditableState state = (EditableState) i.next();
			if (Comparisons.equalNullSafe(state.getState(), address)) {
				return state;
			}
		}
		return null;
	}

	public void handleEof(Packet packet) {
	}

	public void handleInvalidCommand(byte commandByte, FriendCommand command, Packet packet) {
		LOG.warn("Invalid friend command " + commandByte + " " + command);
	}

	public void handleCorrupt(FriendCommand command, Packet packet) {
		LOG.warn("Corrupt friend command " + command);
	}

	public void handleFriendInfo(Packet packet, UUID friendId, FriendContainer friend) {
		// The state object is reused across updates, so anyone holding it sees the new model.
		EditableState state = (EditableState) this.players.get(friendId);
		if (state == null) {
			state = new EditableState();
			this.players.put(friendId, state);
		}
		state.setModel(friend);
		// An online friend's info carries the address whispers are relayed to.
		state.setState(friend.isActive() ? friend.getFriendInfo().getAddress() : null);
		// The chat handler is told before the listeners.
		if (this.chatHandler != null) {
			this.chatHandler.onPlayerUpdate(state);
		}
		for (int i = 0; i < this.listeners.size(); i++) {
			((NodeListener) this.listeners.get(i)).onPlayerEvent(state);
		}
	}

	/**
	 * A friend reports where it is; the account server passes on its address.
	 */
	public void handleFriendHello(HostAddress sender, Packet packet, HostedGameInfo info) {
		// Every hello is answered straight to its sender, whatever the info holds.
		FriendProtocol.sendFriendHelloResponse(this, sender);
	}

	public void handleFriendHelloResponse(HostAddress sender, Packet packet) {
	}

	public void handleFriendIm(HostAddress sender, Packet packet, String message) {
		// Whispers are matched to players by sender address alone; one from an unknown address is
		// logged and dropped.
		EditableState state = findPlayer(sender);
		if (state == null) {
			LOG.warn("IM from unknown player at " + sender);
			return;
		}
		if (this.chatHandler != null) {
			this.chatHandler.receiveChat(state, message);
		}
		for (int i = 0; i < this.listeners.size(); i++) {
			((NodeListener) this.listeners.get(i)).onWhisperReceived(state, message);
		}
	}

	public void handleFriendAddResponse(HostAddress sender, Packet packet, InviteMessage response) {
		if (this.chatHandler != null) {
			this.chatHandler.showInviteResult(response);
		}
		for (int i = 0; i < this.listeners.size(); i++) {
			((NodeListener) this.listeners.get(i)).onMessageEvent(response);
		}
	}

	public void handleFriendKeepAlive(HostAddress sender, Packet packet, HostedGameInfo info) {
		EditableState state = findPlayer(sender);
		// Only a known player's friend info changes; the stored address is kept and the listeners
		// are not told.
		if (state != null && state.getModel() != null) {
			state.getModel().setFriendInfo(info);
			if (this.chatHandler != null) {
				this.chatHandler.onPlayerUpdate(state);
			}
		}
	}

	public void handleFacebookLinkCheckResponse(HostAddress sender, Packet packet, Profile profile) {
		// Stored even with no listener set, so getFacebookAccount reflects the last answer.
		this.facebookAccount = profile;
		if (this.facebookListener != null) {
			this.facebookListener.visit(profile);
		}
	}

	public void handleFacebookBragResponse(HostAddress sender, Packet packet, SelectionHolder holder) {
		if (this.facebookListener != null) {
			this.facebookListener.visit(holder);
		}
	}

	public void handleFacebookUnlinkResponse(HostAddress sender, Packet packet, ConfigEntry entry) {
		if (this.facebookListener != null) {
			this.facebookListener.visit(entry);
		}
	}
}
