/*
 * Runs a game server loop. initialize stores the settings and builds a frame timer, a message
 * dispatcher and handlers registered by message type, then spawns bots and, outside a level test,
 * a server connection monitor. run calls tick until stop clears running and always ends in
 * shutdown, which closes the dispatcher and nulls every handler, so getters return null
 * afterwards. Each tick runs queued tasks, samples and caps frame time, updates the monitor, bots
 * and join handler, drains incoming messages, advances the world, downloads and pings, and then
 * flushes outgoing traffic.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GameServer implements Runnable {

	private static final Logger log = Logger.getLogger(GameServer.class);

	private Settings config;

	/**
	 * Set by run and cleared by stop, and checked only between ticks, so stop takes effect after
	 * the current tick finishes.
	 */
	private boolean running;
	private boolean shuttingDown;

	private FrameTimer ticker;
	private MessageDispatcher network;
	private JoinPacketHandler  connectionHandler;
	private FileDownloadManager   worldHandler;
	private Config    dataHandler;
	private PingManager keepAliveHandler;
	private PacketSender    statusHandler;
	private FakePlayerManager    entityManager;

	private ServerConnection monitor;

	private HostAddress address;

	public static final HostAddress DEFAULT_ENDPOINT =
			new HostAddress(new byte[] {-29, 27, 27, 4}, 27274);

	public static final HostAddress BACKUP_ENDPOINT = 
			new HostAddress(new byte[] {-29, 27, 27, 5}, 27275);

	/**
	 * Runnables that are run and then removed at the start of each tick while the list's own
	 * monitor is held.
	 */
	private List pendingTasks = new ArrayList();

	public GameServer() {}

	public GameServer(HostAddress address, Settings config) {
		this();
		this.start(address, config);
	}

	/**
	 * If setup fails, the partly built server is shut down and the exception is rethrown. A second
	 * start after a successful one throws IllegalStateException because network is already set.
	 */
	public void start(HostAddress address, Settings config) {
		try {
			initialize(address, config);
		} catch(Exception e) {
			this.shutdown();
			throw e;
		}
	}

	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("AltitudeServer<");
		buffer.append("config=`").append(config).append("'");
		buffer.append("running=`").append(running).append("'");
		buffer.append(">");
		return buffer.toString();
	}

	private NetworkCondition registry = null;
	private void initialize(HostAddress address, Settings config)
	{
		if(network != null)
			throw new IllegalStateException("Already initialized");

		this.config = config;
		config.getEngine().getSessionState().setConnection(this);
		ticker = new FrameTimer(30, -1);

		int port = config.getPort();
		log.info(new StringBuilder(21)
		.append("Starting server on port ").append(port)
		.toString());

		registry = GameConfig.getConfig();
		network = new MessageDispatcher(config.getBindAddress(), port, true, true, null, registry, null);

		network.setOrdered(true);

		connectionHandler = new JoinPacketHandler(this);

		// download rate per connection, scaled by 1024
		float rate = config.getRespawnDelay() * 1024;
		// A respawn delay of 2, for example, yields a rate of 2048.
		worldHandler = new FileDownloadManager(this, Game.mapsDir, rate);
		dataHandler = new Config(this, config);
		dataHandler.reloadFirstMap();

		keepAliveHandler = new PingManager();

		statusHandler = new PacketSender(this);

		// Each handler gets its own message type byte, and type 74 is registered only in the
		// default endpoint case below.
		network.registerHandler((byte) 70, connectionHandler);
		network.registerHandler((byte) 72, worldHandler);
		network.registerHandler((byte) 71, dataHandler);
		network.registerHandler((byte) 73, keepAliveHandler);

		// The default endpoint listener and status handler are added only without an authenticator
		// and outside a level test.
		if(!config.hasAuthenticator() && !dataHandler.getGame().isLevelTest()) {
			network.addListener(GameServer.DEFAULT_ENDPOINT);
			network.registerHandler((byte) 74, statusHandler);
		}
		
		entityManager = new FakePlayerManager(this, network);

		int index = DefaultSettings.challenges.indexOf(config.getAuthenticator());
		// One bot is spawned per configured count, each with the same difficulty and the
		// authenticator's position in the challenge list.
		for(int i = 0; i < config.getBotConfig().getBotCount(); i++) {
			entityManager.spawnBotAt(config.getBotConfig().getDifficulty(),index);
		}

		// Level tests run without a monitor, so isMonitoring is false and tick skips monitor
		// updates.
		if(!dataHandler.getGame().isLevelTest()) {
			monitor = new ServerConnection(this, address, network);
		}
	}

	public CounterRegistry getStats() {
		if(network != null) {
			return network.getStatistics();
		}
		// Null before initialize and after shutdown.
		return null;
	}

	public void startTicker() {
		ticker.tick();
	}

	public boolean isMonitoring() {
		return monitor != null;
	}

	public ServerConnection getMonitor() {
		return monitor;
	}

	public boolean isPaused() {
		return paused;
	}

	private boolean paused = false;
	private long lastHitchCheck;
	private void tick() {
		// Set only on the first tick and never updated, so slow ticks are not logged during the
		// first five seconds and are logged on every slow tick after that.
		if(lastHitchCheck == 0) {
			lastHitchCheck = System.currentTimeMillis();
		}
		
		runPendingTasks();
		
		float elapsed = (float) ticker.sampleFrameTime();
		if(this.isMonitoring()) {
			monitor.update(elapsed);
		}
		// A frame longer than 400 ms is clamped, so a 900 ms stall advances bots, join handler and
		// world by only 400. The monitor above has already received the unclamped value.
		if(elapsed > 400.0f) {
			if(System.currentTimeMillis() - lastHitchCheck > 5000L) {
				log.warn("Server hitch detected: "+elapsed+" milliseconds, free memory is "+DebugUtil.memorySummary());
			}
			elapsed = 400.0f;
		}
		entityManager.update(elapsed);

		connectionHandler.update(elapsed);

		network.flushIncoming();
		// updateWorld returns how many steps it ran. The download manager ticks once per step, and
		// pings refresh only when at least one step ran.
		int ticks = dataHandler.updateWorld(elapsed);
		for(int i = 0; i < ticks; i++) {
			worldHandler.tick();
		}
		if(ticks > 0) {
			keepAliveHandler.updatePings();
		}

		network.flushOutgoing();
		ThreadFactory.sleep(5);
	}

	public void run() {
		running = true;
		try {
			while (running) {
				tick();
			}
		} catch (Throwable e) {
			log.error("serverLoop disrupted", e);
		} finally {
			shutdown();
		}
	}

	public void shutdown() {
		shuttingDown = true;
		log.info("shutting down server");
		// Outgoing messages are flushed before closing. The finally block releases the remaining
		// parts even if the flush or close throws.
		try {
			if (network != null) {
				network.flushOutgoing();
				network.close();
				network = null;
			}
		} finally {
			if(entityManager != null) {
				entityManager.shutdown();
				entityManager = null;
			}
			if(monitor != null) {
				monitor.shutdown();
				monitor = null;
			}
			ticker = null;
			connectionHandler  = null;
			worldHandler  = null;
			dataHandler    = null;
			keepAliveHandler = null;
			statusHandler    = null;
		}
	}

	public boolean isShuttingDown() {
		return shuttingDown;
	}

	public void stop() {
		running = false;
	}

	/**
	 * The port is 0 until a config has been set.
	 */
	public HostAddress createAddress() {
		int port = 0;
		if (config != null) {
			port = config.getPort();
		}

		return new HostAddress(HostAddress.LOCAL_ADDRESS, port);
	}

	public FileDownloadManager getWorldHandler() {
		return worldHandler;
	}

	public JoinPacketHandler getConnectionHandler() {
		return connectionHandler;
	}

	public PingManager getKeepAliveHandler() {
		return keepAliveHandler;
	}

	public Config getDataHandler() {
		return dataHandler;
	}

	public Settings getConfig() {
		return config;
	}

	public FakePlayerManager getEntityManager() {
		return entityManager;
	}

	/**
	 * The world of the server's own game.
	 */
	public MapData getWorld() {
		return dataHandler.getGame().getWorld();
	}

	private void runPendingTasks() {
		synchronized (pendingTasks) {
			// The size is reread on each pass, so a task appended during the loop by the same
			// thread also runs before the clear.
			for (int i = 0; i < pendingTasks.size(); i++) {
				Runnable task = (Runnable)pendingTasks.get(i);
				task.run();
			}
			pendingTasks.clear();
		}
	}

	public void setAddress(HostAddress address) {
		this.address = new HostAddress(address);
	}

	public HostAddress getAddress() {
		return address;
	}
}
