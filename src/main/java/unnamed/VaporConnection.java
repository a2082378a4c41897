package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The client's connection to the central account server. Account requests (login, account
 * creation and update, key registration, password reset, bug reports) go one at a time over a TCP
 * command link (MessageConnection); the live session, friends, the server list, the firewall check
 * and remote storage run as UDP handlers on the game's dispatcher. Worker threads hand their
 * results back through a queue that update drains on the game thread.
 */
public class VaporConnection implements AccountResponseVisitor {
	static final Logger log = Logger.getLogger(VaporConnection.class);

	/** Where the account server is; read from vapor.properties, a system property overrides it. */
	public static final String serverHost;
	public static final int serverPort;
	/**
	 * Defaults to config/vapor.keystore. The vapor.keystore resource entry overrides it, and the
	 * system property overrides both.
	 */
	static final File keyStoreFile;

	/** The login window's settings, kept between runs. */
	private static final File configFile = new File("config/vapor.xml");

	/** True once the login settings exist, so the login form opens by itself. */
	public static boolean configFileFound = configFile.exists();

	/** Milliseconds a request waits for the server to connect and to answer. */
	private static final int TIMEOUT = 20000;

	static {
		Properties settings = new Properties();
		try {
			// A missing resource is not an error; the defaults below apply.
			InputStream in = VaporConnection.class.getResourceAsStream("/vapor.properties");
			if (in != null) {
				try {
					settings.load(in);
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			// A failed read is only logged, and the defaults still apply, so class loading carries
			// on.
			log.error(e, e);
		}
		// The system property comes first, then vapor.properties, then the built-in default.
		serverHost = System.getProperty("vapor.host", settings.getProperty("vapor.host", "localhost"));
		// A non-numeric port throws NumberFormatException here, which fails initialization of the
		// whole class.
		serverPort = Integer.parseInt(System.getProperty("vapor.port", settings.getProperty("vapor.port", "27100")));
		keyStoreFile = new File(System.getProperty("vapor.keystore", settings.getProperty("vapor.keystore", "config/vapor.keystore")));
	}

	/** Set by the last login; an inactive state whose name holds the message when it failed. */
	PlayerState session;
	/** Set by a request the server refused outright (the IP is blocked). */
	NamedText lastError;
	/** The answer to the last key registration. */
	Notification loginResponse;
	/** The latest account status the server sent for this account. */
	AccountStatus relay;
	/** Started again by each login: the play time of this session. */
	private final LoginTimer timer = new LoginTimer();

	/**
	 * Each response field is cleared before its request and set by the matching visit. A refusal
	 * ends the wait with it still null and lastError set.
	 */
	private LoginResult createAccountResponse;
	private LoginState updateAccountResponse;
	private OptionSet resetPasswordResponse;
	private ValidationResult passwordChangeCodeResponse;
	private RetrieveAccountResponse retrieveAccountResponse;
	private SettingsEntry bugReportResponse;

	private final HostAddress address;
	private final MessageDispatcher dispatcher;
	private final RunnableQueue queue = new RunnableQueue();
	/**
	 * Running request threads. Every access locks the list itself, because requests are started
	 * from callers while update prunes on the game thread.
	 */
	private final List tasks = new ArrayList();
	private final AccountSettings udpManager = new AccountSettings(this);
	/**
	 * Guarded by this, because sendNotification reads it from another thread to close the link.
	 */
	private Socket socket;
	/**
	 * Loaded lazily by getConfig.
	 */
	private Envelope config;

	private UdpAuthenticator authHandler;
	private FriendHandler friendHandler;
	private ServerListManager serverListHandler;
	private MessageRouter serverInfoRouter;
	private ServerValidationHandler validator;
	private FirewallCheckHandler firewallChecker;
	private RemoteStorageClient gameStorage;
	private PingManager pingManager;

	/**
	 * A connection without a dispatcher (as the bug reporter makes) sends only account requests.
	 */
	public VaporConnection(MessageDispatcher dispatcher) throws GameException {
		this(dispatcher, createDefaultAddress());
	}

	public VaporConnection(MessageDispatcher dispatcher, HostAddress address) throws GameException {
		this.dispatcher = dispatcher;
		this.address = address;
		// Without a dispatcher every UDP handler stays null. The code that uses them checks
		// authHandler or validator first.
		if (dispatcher == null) {
			return;
		}
		try {
			// Built first, so a failed key store load aborts construction before any handler is
			// registered.
			validator = new ServerValidationHandler(address, loadKeyStore());
		} catch (Exception e) {
			throw new GameException("Failed to load the account server's key store " + keyStoreFile, e);
		}
		validator.addListener(new TargetUpdateListener(this));
		authHandler = new UdpAuthenticator(this);
		friendHandler = new FriendHandler(this);
		serverInfoRouter = new MessageRouter(this);
		pingManager = new PingManager();
		serverListHandler = new ServerListManager(this, serverInfoRouter, pingManager);
		firewallChecker = new FirewallCheckHandler(this);
		gameStorage = new RemoteStorageClient(this);
		// Channel ids are ServiceType ordinals cast to byte, so reordering ServiceType changes the
		// ids on the wire.
		dispatcher.registerHandler((byte) ServiceType.FRIEND.ordinal(), friendHandler);
		dispatcher.registerHandler((byte) ServiceType.AUTHENTICATION.ordinal(), authHandler);
		dispatcher.registerHandler((byte) ServiceType.VALIDATION.ordinal(), validator);
		dispatcher.registerHandler((byte) ServiceType.SERVER_LIST.ordinal(), serverListHandler);
		dispatcher.registerHandler((byte) ServiceType.SERVER_INFO.ordinal(), serverInfoRouter.getSession());
		dispatcher.registerHandler((byte) ServiceType.PING.ordinal(), pingManager);
		dispatcher.registerHandler((byte) ServiceType.FIREWALL_CHECKER.ordinal(), firewallChecker);
		dispatcher.registerHandler((byte) ServiceType.GAME_STORAGE.ordinal(), gameStorage);
	}

	public static HostAddress createDefaultAddress() {
		return new HostAddress(serverHost, serverPort);
	}

	/**
	 * The key store holding the certificate that the account server signs validations with.
	 */
	public static KeyStore loadKeyStore() throws Exception {
		// A missing file throws FileNotFoundException, which the constructor wraps in
		// GameException.
		KeyStore keyStore = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(keyStoreFile);
		try {
			keyStore.load(in, null);
		} finally {
			in.close();
		}
		return keyStore;
	}

	/**
	 * The account server answers from its own ports, so only the IP is compared.
	 */
	public static boolean addressesMatch(HostAddress expected, HostAddress actual) {
		// Two nulls match; a single null never matches.
		if (expected == null || actual == null) {
			return expected == actual;
		}
		// The same IP with different ports compares equal.
		return Comparisons.equalBytes(expected.getAddressBytes(), actual.getAddressBytes());
	}

	public boolean matchesAddress(HostAddress source) {
		return addressesMatch(this.address, source);
	}

	public HostAddress getServerAddress() {
		return this.address;
	}

	public PlayerState getSession() {
		return this.session;
	}

	/**
	 * The logged-in user's profile; null without a ready session.
	 */
	public PlayerProfile getUser() {
		return isSessionReady() ? this.session.getState() : null;
	}

	public boolean isSessionReady() {
		return this.session != null && this.session.isReady();
	}

	/**
	 * The name of a game by its id (1 is this game), from the list of games the login sent; null
	 * when there is no session or the list has no such game.
	 */
	public String getGameName(int gameId) {
		if (this.session == null || this.session.getEntries() == null) {
			return null;
		}
		// Every entry is cast to GameInfo; any other element type throws ClassCastException.
		for (int i = 0; i < this.session.getEntries().size(); i++) {
			GameInfo game = (GameInfo) this.session.getEntries().get(i);
			if (game.getGameId() == gameId) {
				return game.getName();
			}
		}
		return null;
	}

	/**
	 * Asks the account server again for this account's status (whether it owns the game); the
	 * answer replaces relay through the validator's listener.
	 */
	public void requestStatus() {
		if (this.validator != null && isSessionReady()) {
			this.validator.sendPacket(new UserGameInfo(getUser(), 1));
		}
	}

	/** The time since the last login; the trial's play time limit adds it to the stored play time. */
	public LoginTimer getTimer() {
		return timer;
	}

	/** Counts the milliseconds since the last login. */
	public static class LoginTimer {
		/**
		 * Starts at construction, so until the first login the elapsed time counts from creation.
		 */
		private long start = System.currentTimeMillis();

		void restart() {
			start = System.currentTimeMillis();
		}

		public long getElapsed() {
			// Uses wall-clock time, so a change to the system clock shifts the result, possibly
			// below zero.
			return System.currentTimeMillis() - start;
		}
	}

	public AccountStatus getRelay() {
		return this.relay;
	}

	public AccountSettings getUdpManager() {
		return this.udpManager;
	}

	public UdpAuthenticator getAuthHandler() {
		return this.authHandler;
	}

	public FriendHandler getFriendHandler() {
		return this.friendHandler;
	}

	public ServerListManager getServerListHandler() {
		return this.serverListHandler;
	}

	public ServerValidationHandler getValidator() {
		return this.validator;
	}

	public FirewallCheckHandler getFirewallChecker() {
		return this.firewallChecker;
	}

	public RemoteStorageClient getGameStorage() {
		return this.gameStorage;
	}

	public MessageDispatcher getPacketChannel() {
		return this.dispatcher;
	}

	/**
	 * The login window's settings, read from config/vapor.xml the first time; defaults when there
	 * is no file or it can't be read.
	 */
	public Envelope getConfig() {
		if (this.config == null) {
			if (configFile.exists()) {
				try {
					// An unreadable file is logged and replaced by defaults. The file on disk
					// stays as it is until saveConfig.
					this.config = (Envelope) XmlUtils.loadObject(configFile, Envelope.DEFAULT);
				} catch (Exception e) {
					log.error(e, e);
				}
			}
			if (this.config == null) {
				this.config = Envelope.createDefault();
			}
		}
		return this.config;
	}

	public void saveConfig() {
		try {
			// Creates the config directory on the first save.
			configFile.getParentFile().mkdirs();
			XmlUtils.saveObject(configFile, getConfig(), Envelope.DEFAULT);
		} catch (Exception e) {
			log.error("Failed to save " + configFile, e);
		}
	}

	/**
	 * Runs on the game thread: delivers finished requests, keeps the session alive and works the
	 * server list and its pings.
	 */
	public void update(float dt) {
		// Callbacks queued by worker threads run here, on the game thread.
		this.queue.drain();
		this.udpManager.update();
		synchronized (this.tasks) {
			// Walks backward so that remove(i) does not skip the next element.
			for (int i = this.tasks.size() - 1; i >= 0; i--) {
				if (!((Thread) this.tasks.get(i)).isAlive()) {
					this.tasks.remove(i);
				}
			}
		}
		// The UDP handlers are created together, so this one check also covers serverListHandler
		// and pingManager.
		if (this.authHandler != null) {
			this.authHandler.update(dt);
			this.serverListHandler.update(dt);
			this.pingManager.updatePings();
		}
	}

	/**
	 * Withdraws every request still running, so none of their callbacks run.
	 */
	public void stopThreads() {
		// Cancels while holding the list lock, so start cannot add a thread in the middle of the
		// loop.
		synchronized (this.tasks) {
			for (int i = 0; i < this.tasks.size(); i++) {
				((CancellableThread) this.tasks.get(i)).cancel();
			}
			this.tasks.clear();
		}
	}

	/**
	 * Closes the link of the request in progress, so its thread stops waiting for the server.
	 */
	public void sendNotification() {
		// The socket is read under the lock but closed outside it, so a slow close does not block
		// open or closeSocket. Closing it makes the worker's pending connect or read fail.
		Socket open;
		synchronized (this) {
			open = this.socket;
		}
		if (open != null) {
			try {
				open.close();
			} catch (IOException e) {
				log.error(e, e);
			}
		}
	}

	/**
	 * Ends the session with the account server: running requests are withdrawn and a ready session
	 * logs out.
	 */
	public void shutdown() {
		// Threads are cancelled before the link is closed, so the failure caused by the close
		// reaches no callback.
		stopThreads();
		sendNotification();
		if (this.authHandler != null && isSessionReady()) {
			UuidHolder playerId = new UuidHolder();
			playerId.setUuid(this.session.getState().getVaporId());
			// The logout needs the session's id, so the session is marked inactive only
			// afterwards.
			this.authHandler.logout(playerId);
			this.session.setActive(false);
		}
	}

	/**
	 * Shuts down and takes the handlers off the dispatcher, for good.
	 */
	public void disconnect() {
		shutdown();
		// Without a dispatcher nothing was registered, so nothing is taken off.
		if (this.authHandler != null) {
			this.authHandler.unregister();
			this.friendHandler.unregister();
			this.validator.unregister();
			this.serverListHandler.unregister();
			this.serverInfoRouter.tick();
			this.pingManager.unregister();
			this.firewallChecker.unregister();
			this.gameStorage.unregister();
		}
	}

	/**
	 * Daemon threads do not keep the JVM running when the game exits.
	 */
	private void start(CancellableThread task) {
		synchronized (this.tasks) {
			this.tasks.add(task);
		}
		task.setDaemon(true);
		task.start();
	}

	// ======================================================================
	//   Requests. Each sync form blocks on the calling thread; the others
	//   run it on a worker and call back on the game thread.
	// ======================================================================

	/**
	 * Logs in over TCP, then opens the UDP session with the user that login returned.
	 */
	public void login(Credentials credentials, LoginProgressListener progress) throws IOException {
		// Cleared first, so a session from an earlier login cannot outlive a failed one.
		this.session = null;
		progress.handle("Connecting to the login server...");
		MessageConnection connection = open();
		try {
			connection.sendLogin(credentials);
			// The answer arrives through visit(PlayerState), which sets session.
			await(connection, MessageType.LOGIN_RESPONSE);
		} finally {
			// Closed in finally, so a timeout or a failed read still releases the link.
			closeSocket();
		}
		if (this.session != null && this.session.isReady() && this.authHandler != null) {
			progress.handle("Logging into the UDP servers...");
			// The TCP answer stays the session unless the UDP login failed: the authenticator keeps
			// its own answer, which its logout clears before it checks the session id against ours.
			// Our address is the one the UDP login saw (a hosted voice room listens on its port).
			PlayerState udpSession = this.authHandler.performLogin();
			if (!udpSession.isReady()) {
				this.session = udpSession;
			} else {
				this.session.getState().setAddress(udpSession.getState().getAddress());
			}
		}
		// Runs only if the UDP login also succeeded, because a failed one replaced session with an
		// inactive state.
		if (this.authHandler != null && isSessionReady()) {
			this.timer.restart();
			// The account's stored game data (read by DataCache) and the firewall state (read
			// before hosting a voice room) are fetched once per login.
			progress.handle("Loading account data...");
			VaporGameStorage request = new VaporGameStorage();
			request.setUuidKey(this.session.getState().getVaporId());
			request.setIntKey(1);
			this.gameStorage.requestStorage(this.session.getState(), request);
			this.firewallChecker.startFirewallCheck();
		}
	}

	public void connectWithHandler(Credentials credentials, LoginListener listener) throws IOException {
		start(new LoginTask(this, this.queue, credentials, listener));
	}

	public LoginResult connectSync(UserRecord request) throws IOException {
		// The sync requests below all follow this pattern. They clear the answer, open a link,
		// send, wait for the matching type, close, then return whatever visit stored.
		this.createAccountResponse = null;
		MessageConnection connection = open();
		try {
			connection.sendCreateAccount(request);
			await(connection, MessageType.CREATE_ACCOUNT_RESPONSE);
		} finally {
			closeSocket();
		}
		return this.createAccountResponse;
	}

	public void connectAsync(UserRecord request, CreateAccountResultHandler callback) {
		start(new CreationTask(this, this.queue, request, callback));
	}

	public LoginState sendSync(ServerSettings request) throws IOException {
		this.updateAccountResponse = null;
		MessageConnection connection = open();
		try {
			connection.sendUpdateAccount(request);
			await(connection, MessageType.UPDATE_ACCOUNT_RESPONSE);
		} finally {
			closeSocket();
		}
		return this.updateAccountResponse;
	}

	public void sendAsync(ServerSettings request, MessageHandler callback) {
		start(new UserCreationTask(this, this.queue, request, callback));
	}

	/**
	 * Registers a game key; the answer is left in loginResponse.
	 */
	public void sendRequest(SessionInfo request) throws IOException {
		// Returns nothing; callers read loginResponse after this call.
		this.loginResponse = null;
		MessageConnection connection = open();
		try {
			connection.sendRegisterKey(request);
			await(connection, MessageType.REGISTER_KEY_RESPONSE);
		} finally {
			closeSocket();
		}
	}

	public void submit(SessionInfo request, NotificationListener callback) throws IOException {
		start(new KeyRegistrationTask(this, this.queue, request, callback));
	}

	public OptionSet sendHelloSync(ResourceEntry request) throws IOException {
		this.resetPasswordResponse = null;
		MessageConnection connection = open();
		try {
			connection.sendResetPasswordRequest(request);
			await(connection, MessageType.RESET_PASSWORD_RESPONSE);
		} finally {
			closeSocket();
		}
		return this.resetPasswordResponse;
	}

	public void sendHello(ResourceEntry request, EventHandler callback) {
		start(new PasswordResetTask(this, this.queue, request, callback));
	}

	public ValidationResult query(PasswordResetRequest request) throws IOException {
		this.passwordChangeCodeResponse = null;
		MessageConnection connection = open();
		try {
			connection.sendPasswordChangeCodeRequest(request);
			await(connection, MessageType.PASSWORD_CHANGE_CODE_RESPONSE);
		} finally {
			closeSocket();
		}
		return this.passwordChangeCodeResponse;
	}

	public RetrieveAccountResponse sendPacket(UniqueId request) throws IOException {
		this.retrieveAccountResponse = null;
		MessageConnection connection = open();
		try {
			connection.sendRetrieveAccountRequest(request);
			await(connection, MessageType.RETRIEVE_ACCOUNT_RESPONSE);
		} finally {
			closeSocket();
		}
		return this.retrieveAccountResponse;
	}

	public void send(UniqueId request, RetrieveAccountCallback callback) throws IOException {
		start(new RetrieveAccountTask(this, this.queue, request, callback));
	}

	public void send(PasswordResetRequest request, ResponseCallback callback) throws IOException {
		start(new PasswordChangeCodeTask(this, this.queue, request, callback));
	}

	public SettingsEntry request(ReportPayload report) throws IOException {
		this.bugReportResponse = null;
		MessageConnection connection = open();
		try {
			connection.sendHardwareReportSubmission(report);
			await(connection, MessageType.BUG_REPORT_SUBMISSION_RESPONSE);
		} finally {
			closeSocket();
		}
		return this.bugReportResponse;
	}

	/**
	 * Sends the report on the calling thread and hands the answer to the callback.
	 */
	public void request(ReportPayload report, ReportCallback callback) throws IOException {
		// Blocks the calling thread for up to 20000 ms to connect and up to 20000 ms for each
		// read.
		SettingsEntry response = request(report);
		if (response != null) {
			callback.onEvent(response);
		} else {
			callback.handle(this.lastError);
		}
	}

	public void requestAsync(ReportPayload report, ReportCallback callback) {
		BugReportRequestTask task = new BugReportRequestTask(this, this.queue, report, callback);
		if (this.dispatcher == null) {
			// No game thread drains the queue of a connection without a dispatcher (the crash
			// reporter's): the request runs and answers on the calling thread.
			task.run();
			this.queue.drain();
			return;
		}
		start(task);
	}

	private MessageConnection open() throws IOException {
		// Each request starts with no refusal recorded.
		this.lastError = null;
		Socket opened = new Socket();
		synchronized (this) {
			// Published before connect, so sendNotification can close the socket while connect is
			// still waiting.
			this.socket = opened;
		}
		// The TCP link always goes to serverHost and serverPort; the address given to the
		// constructor is not used here.
		opened.connect(new InetSocketAddress(serverHost, serverPort), TIMEOUT);
		// Each read waits at most 20000 ms; a silent server then ends the request with
		// SocketTimeoutException.
		opened.setSoTimeout(TIMEOUT);
		return new MessageConnection(this, opened.getInputStream(), opened.getOutputStream());
	}

	private synchronized void closeSocket() {
		if (this.socket != null) {
			try {
				this.socket.close();
			} catch (IOException e) {
				log.error(e, e);
			}
			// Set to null even when close fails, so later calls skip this link.
			this.socket = null;
		}
	}

	/**
	 * Reads commands until the expected answer or a refusal (IP_BLOCKED, which sets lastError);
	 * anything the link can't read ends the wait.
	 */
	private void await(MessageConnection connection, MessageType expected) throws IOException {
		while (true) {
			MessageType type = connection.readCommand();
			// Other valid commands are read and passed over until one of these two arrives.
			if (type == expected || type == MessageType.IP_BLOCKED) {
				return;
			}
			if (!MessageType.isValidMessage(type)) {
				throw new IOException("Unexpected answer from the account server: " + type);
			}
		}
	}

	/**
	 * The visit methods only store what the connection decodes; the waiting request reads the
	 * field after await returns.
	 */
	public void visit(LoginResult loginResult) {
		this.createAccountResponse = loginResult;
	}

	public void visit(PlayerState state) {
		this.session = state;
	}

	public void visit(Notification notification) {
		this.loginResponse = notification;
	}

	/**
	 * Set by an IP_BLOCKED answer and cleared by open at the start of each request.
	 */
	public void visit(NamedText refusal) {
		this.lastError = refusal;
	}

	public void visit(LoginState loginState) {
		this.updateAccountResponse = loginState;
	}

	public void visit(OptionSet resetResponse) {
		this.resetPasswordResponse = resetResponse;
	}

	public void visit(ValidationResult codeResponse) {
		this.passwordChangeCodeResponse = codeResponse;
	}

	public void visit(RetrieveAccountResponse accountResponse) {
		this.retrieveAccountResponse = accountResponse;
	}

	public void visit(SettingsEntry reportResponse) {
		this.bugReportResponse = reportResponse;
	}
}
