/*
 * STAND-IN, not part of the game: a small local replacement for the game's central account
 * server, which is not served. It listens on this machine at the address of the client's setting
 * (vapor.properties: vapor.host / vapor.port; the same port on TCP and UDP) and answers with the
 * game's own message codecs, holding only plain in-memory state:
 *  - TCP (MessageConnection): login, account creation and update, bug and hardware reports; key
 *    registration is always refused (no licence is ever granted), password reset and account
 *    retrieval answer that they are not available here;
 *  - UDP (the game's MessageDispatcher): the session login and keep-alive, friends (adding and
 *    removing, their online state and game, relayed whispers, ignores and blocks), the registration and
 *    keep-alive of dedicated servers, the server list of the servers registered, remote storage,
 *    the account status (signed with the key store's key; no user owns the game, as no key is
 *    ever accepted) that clients receive at login and game servers ask for when a player joins,
 *    the firewall check (answered from the same port, so it always finds no firewall), and the
 *    update check, answered with the version of the install it is given.
 * Start: java -cp <the game's classpath> unnamed.AccountServer [version file], from the folder the
 * game runs in (it makes config/vapor.keystore there, the key store the client and the servers
 * load). The version file is the install's own (the one its UpdateLocator names); without it,
 * update checks are answered as failed.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class AccountServer {
	private static final Logger LOG = Logger.getLogger(AccountServer.class);
	private static final String KEY_PASSWORD = "standin";

	/** Accounts by user name, as created through CREATE_ACCOUNT. */
	private final Map accounts = new HashMap();
	/** The profile of each logged-in user by vapor id, from TCP login until logout. */
	private final Map sessions = new HashMap();
	/** Registered dedicated servers by address, with the time of their last keep-alive. */
	private final Map servers = new HashMap();
	/** Challenges handed to servers that are registering, by address. */
	private final Map challenges = new HashMap();
	/** Remote storage entries by vapor id, then by key. */
	private final Map storage = new HashMap();
	private final List reports = new ArrayList();
	/** Each logged-in user's UDP address, by vapor id. */
	private final Map addresses = new HashMap();
	/** The players (vapor ids) each user has added; two users who added each other are friends. */
	private final Map friends = new HashMap();
	/** Each user's blocked players (vapor ids). */
	private final Map blocked = new HashMap();
	/** Where each user is: game server, hosted voice room. */
	private final Map whereabouts = new HashMap();
	private FriendChannel friendChannel;
	private ValidationChannel validationChannel;
	/** Signs account statuses with the key store's private key. */
	private Codec signedStatus;
	/** The version of the install, the answer to update checks; null when not known. */
	private Version version;

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		makeKeyStore(VaporConnection.keyStoreFile);
		AccountServer server = new AccountServer();
		KeyStore keyStore = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(VaporConnection.keyStoreFile);
		try {
			keyStore.load(in, KEY_PASSWORD.toCharArray());
		} finally {
			in.close();
		}
		PrivateKey key = (PrivateKey) keyStore.getKey("UserValidationPublicKey", KEY_PASSWORD.toCharArray());
		server.signedStatus = new SignedCodec(AccountStatus.defaultStatus, key, null);
		if (args.length > 0) {
			server.version = ((ResourceConfig) XmlUtils.loadObject(new File(args[0]), ResourceConfig.SERIALIZER)).getVersion();
			LOG.info("Current version: " + server.version);
		}
		server.start(VaporConnection.serverPort);
	}

	/**
	 * The client and the dedicated servers load the validation certificate from this key store;
	 * a new key pair is made with the JDK's keytool when there is none.
	 */
	static void makeKeyStore(File file) throws Exception {
		if (file.exists()) {
			return;
		}
		File parent = file.getAbsoluteFile().getParentFile();
		parent.mkdirs();
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		Process process = new ProcessBuilder(new String[] { keytool, "-genkeypair", "-alias", "UserValidationPublicKey",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=Account server stand-in",
				"-storetype", "JKS", "-keystore", file.getPath(), "-storepass", KEY_PASSWORD, "-keypass", KEY_PASSWORD })
				.inheritIO().start();
		if (process.waitFor() != 0) {
			throw new IOException("keytool failed to make " + file);
		}
		LOG.info("Made key store " + file);
	}

	void start(int port) throws IOException {
		MessageDispatcher udp = new MessageDispatcher(null, port, false, false, null, null, null);
		udp.registerHandler((byte) ServiceType.AUTHENTICATION.ordinal(), new AuthHandler());
		this.validationChannel = new ValidationChannel();
		udp.registerHandler((byte) ServiceType.VALIDATION.ordinal(), this.validationChannel);
		this.friendChannel = new FriendChannel();
		udp.registerHandler((byte) ServiceType.FRIEND.ordinal(), this.friendChannel);
		udp.registerHandler((byte) ServiceType.SERVER_LIST_HANDLER.ordinal(), new RegistrationHandler());
		udp.registerHandler((byte) ServiceType.SERVER_LIST.ordinal(), new ListHandler());
		udp.registerHandler((byte) ServiceType.GAME_STORAGE.ordinal(), new StorageHandler());
		udp.registerHandler((byte) ServiceType.FIREWALL_CHECKER.ordinal(), new FirewallHandler());
		udp.registerHandler((byte) ServiceType.VERSIONING.ordinal(), new VersionHandler());
		ServerSocket tcp = new ServerSocket(port);
		LOG.info("Account server stand-in listening on port " + port + " (TCP and UDP)");
		while (true) {
			final Socket socket = tcp.accept();
			Thread worker = new Thread(new Runnable() {
				public void run() {
					serve(socket);
				}
			});
			worker.setDaemon(true);
			worker.start();
		}
	}

	/** One request per connection, as VaporConnection sends them. */
	void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			BitInputStream reader = new BitInputStream(in);
			BitOutputStream writer = new BitOutputStream(out);
			byte id = reader.readByte();
			MessageType type = id >= 0 && id < MessageType.values().length ? MessageType.values()[id] : MessageType.INVALID_COMMAND;
			LOG.info("TCP " + type + " from " + socket.getRemoteSocketAddress());
			switch (type) {
			case LOGIN:
				reply(writer, MessageType.LOGIN_RESPONSE, login((Credentials) Credentials.FACTORY.read(reader), socket), PlayerState.defaults);
				break;
			case CREATE_ACCOUNT:
				reply(writer, MessageType.CREATE_ACCOUNT_RESPONSE, createAccount((UserRecord) UserRecord.DEFAULT_HANDLER.read(reader)), LoginResult.DEFAULT);
				break;
			case REGISTER_KEY: {
				// The whole request is read before the answer, or the client may still be writing it.
				SessionInfo.CODEC.read(reader);
				Notification refused = new Notification();
				refused.setMessage("This key cannot be registered.");
				refused.setKeyInvalid(true);
				reply(writer, MessageType.REGISTER_KEY_RESPONSE, refused, Notification.DEFAULT_INSTANCE);
				break;
			}
			case UPDATE_ACCOUNT:
				reply(writer, MessageType.UPDATE_ACCOUNT_RESPONSE, updateAccount((ServerSettings) ServerSettings.SERIALIZER.read(reader)), LoginState.DEFAULT_VALIDATOR);
				break;
			case RESET_PASSWORD_REQUEST: {
				ResourceEntry.SERIALIZER.read(reader);
				OptionSet result = new OptionSet();
				result.setName("Passwords cannot be reset on this server.");
				result.setLocked(false);
				reply(writer, MessageType.RESET_PASSWORD_RESPONSE, result, OptionSet.FACTORY);
				break;
			}
			case PASSWORD_CHANGE_CODE_REQUEST: {
				PasswordResetRequest.defaultSerializer.read(reader);
				ValidationResult result = new ValidationResult();
				result.setMessage("Passwords cannot be changed on this server.");
				result.setReady(false);
				reply(writer, MessageType.PASSWORD_CHANGE_CODE_RESPONSE, result, ValidationResult.codec);
				break;
			}
			case RETRIEVE_ACCOUNT_REQUEST: {
				UniqueId.FACTORY.read(reader);
				RetrieveAccountResponse result = new RetrieveAccountResponse();
				result.setHost("Accounts cannot be retrieved on this server.");
				result.setReady(false);
				reply(writer, MessageType.RETRIEVE_ACCOUNT_RESPONSE, result, RetrieveAccountResponse.SERIALIZER);
				break;
			}
			case HARDWARE_REPORT_SUBMISSION: {
				ReportPayload report = (ReportPayload) ReportPayload.serializer.read(reader);
				synchronized (this.reports) {
					this.reports.add(report);
				}
				LOG.info("Report " + this.reports.size() + " received");
				SettingsEntry received = new SettingsEntry();
				received.setLabel("Report received.");
				received.setEnabled(true);
				reply(writer, MessageType.BUG_REPORT_SUBMISSION_RESPONSE, received, SettingsEntry.serializer);
				break;
			}
			default:
				LOG.warn("Unexpected TCP command " + id);
			}
		} catch (Exception e) {
			LOG.error(e, e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				LOG.error(e, e);
			}
		}
	}

	private void reply(BitOutputStream writer, MessageType type, Object message, Codec codec) {
		writer.writeByte((byte) type.ordinal());
		codec.write(message, writer);
		writer.alignToByte();
		writer.flush();
	}

	private synchronized LoginResult createAccount(UserRecord request) {
		LoginResult result = new LoginResult();
		boolean free = request.getUsername() != null && !this.accounts.containsKey(request.getUsername());
		result.setUsernameValid(free);
		result.setPasswordValid(request.getPassword() != null);
		result.setServerValid(true);
		result.setSecretTokenValid(true);
		if (free && request.getPassword() != null) {
			this.accounts.put(request.getUsername(), request);
			result.setMessage("Account created.");
		} else {
			result.setMessage(free ? "A password is needed." : "That user name is taken.");
		}
		return result;
	}

	/**
	 * The account tab's update of a logged-in account: a new nickname, email (the user name) or
	 * password, and the account's flags; as the client asks, all but the nickname and the news flag
	 * need the current password.
	 */
	private synchronized LoginState updateAccount(ServerSettings request) {
		LoginState state = new LoginState();
		PlayerProfile profile = request.getProfile() == null ? null : (PlayerProfile) this.sessions.get(request.getProfile().getVaporId());
		UserRecord account = profile == null ? null : (UserRecord) this.accounts.get(profile.getUsername());
		String email = request.getSecondaryText();
		boolean guarded = email != null || request.getTertiaryText() != null || account == null
				|| account.getChatDisabled() != request.isLocked() || account.getSwearWordsFiltered() != request.isSelected()
				|| account.getVerifiedMapFilter() != request.isActive();
		if (account == null || (guarded && !account.getPassword().equals(request.getFooterText()))) {
			state.setCurrentPasswordValid(false);
			state.setMessage("Wrong current password.");
			return state;
		}
		if (email != null && !email.equals(account.getUsername())) {
			if (this.accounts.containsKey(email)) {
				state.setUsernameValid(false);
				state.setMessage("That user name is taken.");
				return state;
			}
			this.accounts.remove(account.getUsername());
			account.setUsername(email);
			this.accounts.put(email, account);
			profile.setUsername(email);
		}
		if (request.getPrimaryText() != null) {
			account.setNickname(request.getPrimaryText());
			profile.setNickName(request.getPrimaryText());
		}
		if (request.getTertiaryText() != null) {
			account.setPassword(request.getTertiaryText());
		}
		account.setChatDisabled(request.isLocked());
		account.setEmailOptIn(request.isVisible());
		account.setSwearWordsFiltered(request.isSelected());
		account.setVerifiedMapFilter(request.isActive());
		profile.setChatDisabled(request.isLocked());
		profile.setSwearWordsFiltered(request.isSelected());
		state.setUserInfo(profile);
		state.setMessage("Account updated.");
		return state;
	}

	private synchronized PlayerState login(Credentials credentials, Socket socket) {
		PlayerState state = new PlayerState();
		UserRecord account = (UserRecord) this.accounts.get(credentials.getUsername());
		if (account == null || !account.getPassword().equals(credentials.getPasswordClearText())) {
			state.setName("Wrong user name or password.");
			state.setActive(false);
			return state;
		}
		PlayerProfile profile = new PlayerProfile();
		profile.setVaporId(UUID.nameUUIDFromBytes(account.getUsername().getBytes()));
		profile.setNickName(account.getNickname() != null ? account.getNickname() : account.getUsername());
		profile.setUsername(account.getUsername());
		profile.setSessionId(UUID.randomUUID());
		profile.setAnonymousAccount(account.getAnonymous());
		profile.setChatDisabled(account.getChatDisabled());
		profile.setSwearWordsFiltered(account.getSwearWordsFiltered());
		profile.setLoggedIn(true);
		profile.setAddress(new HostAddress(socket.getInetAddress(), socket.getPort()));
		this.sessions.put(profile.getVaporId(), profile);
		state.setName("Logged in.");
		state.setActive(true);
		state.setState(profile);
		return state;
	}

	/** The session login, keep-alive and logout of clients; every packet starts with the user. */
	class AuthHandler extends AbstractDispatchHandler {
		public void handle(HostAddress source, Packet packet) {
			try {
				UUID user = UuidSerializer.INSTANCE.read(packet);
				MessageType type = MessageType.values()[packet.readByte()];
				PacketBuffer out = new PacketBuffer();
				synchronized (AccountServer.this) {
					PlayerProfile profile = (PlayerProfile) sessions.get(user);
					if (type == MessageType.LOGIN) {
						if (profile == null) {
							out.writeByte((byte) MessageType.LOGIN_CHALLENGE.ordinal());
							out.writeString("Log in first.");
						} else {
							// The player's address is the one its game's messages come from.
							profile.setAddress(source);
							PlayerState state = new PlayerState();
							state.setName("Logged in.");
							state.setActive(true);
							state.setState(profile);
							out.writeByte((byte) MessageType.LOGIN_SUCCESSFUL.ordinal());
							PlayerState.defaults.write(state, out);
							addresses.put(user, source);
							friendChannel.announce(user);
							validationChannel.sendStatus(source, profile);
						}
					} else if (type == MessageType.KEEP_LOGGED_IN) {
						out.writeByte((byte) MessageType.KEEP_LOGGED_IN_RESPONSE.ordinal());
					} else if (type == MessageType.LOGOUT) {
						sessions.remove(user);
						addresses.remove(user);
						friendChannel.announce(user);
						return;
					} else {
						return;
					}
				}
				send(source, DeliveryMode.GUARANTEED, out);
			} catch (Exception e) {
				LOG.error("Bad authentication packet from " + source, e);
			}
		}
	}

	/** Dedicated servers: challenge, answer, hello, then keep-alives. */
	class RegistrationHandler extends AbstractDispatchHandler {
		public void handle(HostAddress source, Packet packet) {
			try {
				CommandType type = CommandType.values()[packet.readByte()];
				PacketBuffer out = new PacketBuffer();
				synchronized (AccountServer.this) {
					if (type == CommandType.GAME_SERVER_GET_CHALLENGE_ID) {
						GameServerAddResponse challenge = new GameServerAddResponse();
						challenge.setEnabled(true);
						challenge.setUuid(UUID.randomUUID());
						challenges.put(source, challenge.getUuid());
						out.writeByte((byte) CommandType.GAME_SERVER_ADD_RESPONSE.ordinal());
						GameServerAddResponse.DEFAULT_VALUE.write(challenge, out);
					} else if (type == CommandType.GAME_SERVER_CHALLENGE_RESPONSE) {
						UUID answer = UuidSerializer.INSTANCE.read(packet);
						HintState hello = new HintState();
						hello.setTarget(source);
						hello.setEnabled(!answer.equals(challenges.remove(source)));
						if (!hello.isActive()) {
							servers.put(source, new Long(System.currentTimeMillis()));
							LOG.info("Server registered: " + source);
						} else {
							hello.setText("Wrong challenge answer.");
						}
						out.writeByte((byte) CommandType.GAME_SERVER_HELLO_RESPONSE.ordinal());
						HintState.EMPTY.write(hello, out);
					} else if (type == CommandType.GAME_SERVER_KEEP_LOGGEDIN) {
						FlaggedText status = new FlaggedText();
						status.setFlag(!servers.containsKey(source));
						if (status.isFlag()) {
							status.setValue("Not registered.");
						} else {
							servers.put(source, new Long(System.currentTimeMillis()));
						}
						out.writeByte((byte) CommandType.GAME_SERVER_KEEP_LOGGEDIN_RESPONSE.ordinal());
						FlaggedText.CODEC.write(status, out);
					} else {
						return;
					}
				}
				send(source, DeliveryMode.GUARANTEED, out);
			} catch (Exception e) {
				LOG.error("Bad server packet from " + source, e);
			}
		}
	}

	/**
	 * Pages of the registered servers; a server silent for two of its four-minute keep-alive
	 * intervals (ServerConnection) is dropped.
	 */
	class ListHandler extends AbstractDispatchHandler {
		public void handle(HostAddress source, Packet packet) {
			try {
				UuidSerializer.INSTANCE.read(packet);
				if (packet.readByte() != (byte) ServerMessageKind.SERVER_LIST_REQUEST.ordinal()) {
					return;
				}
				Coordinates request = (Coordinates) Coordinates.CODEC.read(packet);
				List listed = new ArrayList();
				synchronized (AccountServer.this) {
					long now = System.currentTimeMillis();
					for (Iterator i = servers.entrySet().iterator(); i.hasNext();) {
						Map.Entry entry = (Map.Entry) i.next();
						if (now - ((Long) entry.getValue()).longValue() > 480000) {
							i.remove();
						} else {
							listed.add(entry.getKey());
						}
					}
				}
				ServerListResponse page = new ServerListResponse();
				page.valid = true;
				page.timeout = request.getY();
				PacketBuffer entries = new PacketBuffer();
				for (int i = request.getY(); i < listed.size(); i++) {
					HostAddress server = (HostAddress) listed.get(i);
					byte[] ip = server.getAddressBytes();
					entries.writeBoolean(ip.length == 16);
					entries.writeBits(16, server.getPort());
					entries.write(ip);
					page.serverCount++;
				}
				page.data = entries.toByteArray();
				PacketBuffer out = new PacketBuffer();
				out.writeByte((byte) ServerMessageKind.SERVER_LIST_RESPONSE.ordinal());
				ServerListResponse.EMPTY.write(page, out);
				send(source, DeliveryMode.GUARANTEED, out);
			} catch (Exception e) {
				LOG.error("Bad server list packet from " + source, e);
			}
		}
	}

	/** Remote storage: whole entries by user and key. */
	class StorageHandler extends AbstractDispatchHandler {
		public void handle(HostAddress source, Packet packet) {
			try {
				UUID user = UuidSerializer.INSTANCE.read(packet);
				StorageCommand type = StorageCommand.values()[packet.readByte()];
				PacketBuffer out = new PacketBuffer();
				synchronized (AccountServer.this) {
					Map entries = (Map) storage.get(user);
					if (entries == null) {
						entries = new HashMap();
						storage.put(user, entries);
					}
					if (type == StorageCommand.STORAGE_REQUEST) {
						VaporGameStorage.NULL_HANDLER.read(packet);
						OperationResult result = new OperationResult();
						result.setStorage(new ArrayList(entries.values()));
						result.setSuccessful(true);
						out.writeByte((byte) StorageCommand.STORAGE_RESPONSE.ordinal());
						OperationResult.converter.write(result, out);
					} else if (type == StorageCommand.STORAGE_UPDATE_REQUEST) {
						AccountInfo update = (AccountInfo) AccountInfo.SERIALIZER.read(packet);
						VaporGameStorage entry = update.getAccount();
						entries.put(entry.getIntegerKey(), entry);
						Response response = new Response();
						response.setSuccessful(true);
						response.setStorage(entry);
						out.writeByte((byte) StorageCommand.STORAGE_UPDATE_RESPONSE.ordinal());
						Response.FACTORY.write(response, out);
					} else {
						return;
					}
				}
				send(source, DeliveryMode.GUARANTEED, out);
			} catch (Exception e) {
				LOG.error("Bad storage packet from " + source, e);
			}
		}
	}

	/** Answers a firewall check; the reply comes from the port the check went to. */
	class FirewallHandler extends AbstractDispatchHandler {
		public void handle(HostAddress source, Packet packet) {
			try {
				if (packet.readByte() == (byte) FirewallCommand.REQUEST_FIREWALL_CHECK.ordinal()) {
					PacketBuffer out = new PacketBuffer();
					out.writeByte((byte) FirewallCommand.FIREWALL_CHECKER_RESPONSE.ordinal());
					send(source, DeliveryMode.GUARANTEED, out);
				}
			} catch (Exception e) {
				LOG.error("Bad firewall packet from " + source, e);
			}
		}
	}

	/** Update checks from clients and server launchers. */
	class VersionHandler extends AbstractDispatchHandler {
		public void handle(HostAddress source, Packet packet) {
			try {
				if (packet.readByte() != (byte) ParseStatus.VERSION_REQUEST.ordinal()) {
					return;
				}
				ErrorResponse response = new ErrorResponse();
				if (version != null) {
					response.setVersion(version.toString());
				} else {
					response.setInvalidRequest(true);
					response.setMessage("The account server was started without the install's version file.");
				}
				PacketBuffer out = new PacketBuffer();
				out.writeByte((byte) ParseStatus.VERSION_RESPONSE.ordinal());
				ErrorResponse.SERIALIZER.write(response, out);
				send(source, DeliveryMode.GUARANTEED, out);
			} catch (Exception e) {
				LOG.error("Bad version packet from " + source, e);
			}
		}
	}

	private static Set setOf(Map map, UUID user) {
		Set set = (Set) map.get(user);
		if (set == null) {
			set = new HashSet();
			map.put(user, set);
		}
		return set;
	}

	/** Friends: commands from a user (its vapor id first), and the state pushed to its friends. */
	class FriendChannel extends AbstractDispatchHandler {
		public void handle(HostAddress source, Packet packet) {
			try {
				UUID user = UuidSerializer.INSTANCE.read(packet);
				FriendCommand type = FriendCommand.values()[packet.readByte()];
				synchronized (AccountServer.this) {
					if (!sessions.containsKey(user)) {
						return;
					}
					if (type == FriendCommand.FRIEND_ADD) {
						InviteInfo invite = (InviteInfo) InviteInfo.serializer.read(packet);
						UUID other = invite.getUuid();
						for (Iterator i = accounts.values().iterator(); other == null && invite.getUsername() != null && i.hasNext();) {
							UserRecord account = (UserRecord) i.next();
							if (invite.getUsername().equals(account.getUsername()) || invite.getUsername().equals(account.getNickname())) {
								other = UUID.nameUUIDFromBytes(account.getUsername().getBytes());
							}
						}
						InviteMessage answer = new InviteMessage();
						answer.setInviteSent(other != null && !other.equals(user));
						answer.setMessage(answer.isInviteSent() ? "Friend invite sent." : "No such user.");
						PacketBuffer out = new PacketBuffer();
						out.writeByte((byte) FriendCommand.FRIEND_ADD_RESPONSE.ordinal());
						InviteMessage.SERIALIZER.write(answer, out);
						send(source, DeliveryMode.GUARANTEED, out);
						if (answer.isInviteSent()) {
							setOf(friends, user).add(other);
							tell(user, other);
							tell(other, user);
						}
					} else if (type == FriendCommand.FRIEND_REMOVE_REQUEST) {
						UUID other = UuidSerializer.INSTANCE.read(packet);
						setOf(friends, user).remove(other);
						setOf(friends, other).remove(user);
						tell(user, other);
						tell(other, user);
					} else if (type == FriendCommand.BLOCK_USER || type == FriendCommand.SQUELCH_USER) {
						boolean on = packet.readBoolean();
						UUID other = UuidSerializer.INSTANCE.read(packet);
						if (type == FriendCommand.BLOCK_USER) {
							if (on) {
								setOf(blocked, user).add(other);
							} else {
								setOf(blocked, user).remove(other);
							}
						}
					} else if (type == FriendCommand.FRIEND_IM_RELAY_REQUEST) {
						HostAddress to = HostAddress.ADDRESS_SERIALIZER.read(packet);
						String message = packet.readString();
						for (Iterator i = addresses.entrySet().iterator(); i.hasNext();) {
							Map.Entry entry = (Map.Entry) i.next();
							if (entry.getValue().equals(to) && !setOf(blocked, (UUID) entry.getKey()).contains(user)) {
								PacketBuffer out = new PacketBuffer();
								out.writeByte((byte) FriendCommand.FRIEND_IM_RELAY.ordinal());
								HostAddress.ADDRESS_SERIALIZER.write(source, out);
								out.writeString(message);
								send(to, DeliveryMode.GUARANTEED, out);
							}
						}
					} else if (type == FriendCommand.JOINED_GAME) {
						GameServerInfo server = (GameServerInfo) GameServerInfo.SERIALIZER.read(packet);
						whereabouts(user).setGameServerIp(server.getIp());
						whereabouts(user).setGameId(server.getGameId());
						announce(user);
					} else if (type == FriendCommand.HOSTING_CHAT) {
						whereabouts(user).setHostingChat(true);
						whereabouts(user).setChatRoutingHeader(packet.readByte());
						announce(user);
					} else if (type == FriendCommand.NO_LONGER_HOSTING_CHAT) {
						whereabouts(user).setHostingChat(false);
						announce(user);
					}
				}
			} catch (Exception e) {
				LOG.error("Bad friend packet from " + source, e);
			}
		}

		private HostedGameInfo whereabouts(UUID user) {
			HostedGameInfo info = (HostedGameInfo) whereabouts.get(user);
			if (info == null) {
				info = new HostedGameInfo();
				whereabouts.put(user, info);
			}
			return info;
		}

		/** Tells a user's friends its state, and the user the state of its friends and its invites. */
		void announce(UUID user) {
			Set others = new HashSet(setOf(friends, user));
			for (Iterator i = friends.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				if (((Set) entry.getValue()).contains(user)) {
					others.add(entry.getKey());
				}
			}
			for (Iterator i = others.iterator(); i.hasNext();) {
				UUID friend = (UUID) i.next();
				tell(friend, user);
				tell(user, friend);
			}
		}

		/** The nickname of a user, logged in or not. */
		String nickName(UUID user, PlayerProfile profile) {
			if (profile != null) {
				return profile.getNickName();
			}
			for (Iterator i = accounts.values().iterator(); i.hasNext();) {
				UserRecord account = (UserRecord) i.next();
				if (user.equals(UUID.nameUUIDFromBytes(account.getUsername().getBytes()))) {
					return account.getNickname() != null ? account.getNickname() : account.getUsername();
				}
			}
			return user.toString();
		}

		/** Sends to a logged-in user the state of another player. */
		void tell(UUID to, UUID about) {
			HostAddress address = (HostAddress) addresses.get(to);
			PlayerProfile profile = (PlayerProfile) sessions.get(about);
			if (address == null) {
				return;
			}
			FriendContainer entry = new FriendContainer();
			// The first flag marks an invite from the player not yet answered (the client asks
			// whether to add it); friends are players who added each other, and the third flag
			// marks that mutual friendship, whose entry carries the friend's game info
			// (FriendContainerSerializer); the info says whether the friend is logged in.
			entry.setVisible(setOf(friends, about).contains(to) && !setOf(friends, to).contains(about));
			entry.setFriend(setOf(friends, to).contains(about) && setOf(friends, about).contains(to));
			entry.setActive(entry.isFriend());
			if (entry.isActive()) {
				HostedGameInfo info = profile != null ? new HostedGameInfo(profile) : new HostedGameInfo();
				info.setVaporId(about);
				info.setNickName(nickName(about, profile));
				info.setLoggedIn(profile != null && addresses.containsKey(about));
				if (info.isLoggedIn()) {
					HostedGameInfo where = whereabouts(about);
					info.setAddress((HostAddress) addresses.get(about));
					info.setGameServerIp(where.getGameServerIp());
					info.setGameId(where.getGameId());
					info.setHostingChat(where.isHostingChat());
					info.setChatRoutingHeader(where.getChatRoutingHeader());
				}
				entry.setFriendInfo(info);
			} else {
				entry.setUserInfo(new PlayerInfo(about, nickName(about, profile)));
			}
			PacketBuffer out = new PacketBuffer();
			out.writeByte((byte) FriendCommand.FRIEND_INFO.ordinal());
			UuidSerializer.INSTANCE.write(about, out);
			FriendContainer.SERIALIZER.write(entry, out);
			send(address, DeliveryMode.GUARANTEED, out);
		}
	}

	/**
	 * Account statuses: pushed to a client when it logs in, and the answer to a game server's
	 * validation of a joining player. The user is valid while logged in with that session.
	 */
	class ValidationChannel extends AbstractDispatchHandler {
		public void handle(HostAddress source, Packet packet) {
			try {
				if (packet.readByte() != (byte) ValidationMessage.VALIDATE_USER.ordinal()) {
					return;
				}
				packet.readInt();
				UserGameInfo request = (UserGameInfo) UserGameInfo.DEFAULT.read(packet);
				SessionRequest user = request.getUserInfo();
				synchronized (AccountServer.this) {
					PlayerProfile profile = (PlayerProfile) sessions.get(user.getVaporId());
					if (profile != null && profile.getSessionId().equals(user.getSessionId())) {
						sendStatus(source, profile);
					} else {
						AccountStatus status = new AccountStatus();
						status.setUserInfo(user);
						status.setUserValid(false);
						status.setGameValid(request.getGameId() == 1);
						status.setMessage("Not logged in.");
						send(source, status);
					}
				}
			} catch (Exception e) {
				LOG.error("Bad validation packet from " + source, e);
			}
		}

		void sendStatus(HostAddress to, PlayerProfile profile) {
			AccountStatus status = new AccountStatus();
			status.setUserInfo(profile);
			status.setUserValid(true);
			status.setGameValid(true);
			status.setUserOwnsGame(false);
			status.setMessage("No game key registered.");
			send(to, status);
		}

		private void send(HostAddress to, AccountStatus status) {
			PacketBuffer out = new PacketBuffer();
			out.writeByte((byte) ValidationMessage.USER_VALIDATION_STATUS.ordinal());
			signedStatus.write(status, out);
			send(to, DeliveryMode.GUARANTEED, out);
		}
	}
}
