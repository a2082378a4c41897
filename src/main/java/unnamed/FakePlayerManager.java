package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Manages a set of bot Games: creates them, assigns their ports, updates
 * them and shuts them down.
 */
public class FakePlayerManager {
  private static final Logger log = Logger.getLogger(FakePlayerManager.class);

  private final GameServer server;
  private final MessageDispatcher config;
  private final ExceptionSafeLookup settings;

  /** All Games, hit by the base update function. */
  private List bots;

  /** Shared instance passed to each bot's configuration. */
  private NetworkCondition rng;

  /** Port management. */
  private int minPort, maxPort, nextPort;

  public FakePlayerManager(GameServer server, MessageDispatcher config) {
    this.server = server;
    this.config = config;
    this.settings = server.getDataHandler().getGame().getResources();
    this.bots = new ArrayList();
    // Ports are taken from 1 to 1001, a range of 1001 ports.
    this.minPort = 1;
    this.maxPort = this.minPort + 1000;
    this.nextPort = this.minPort;
    // One NetworkCondition is shared by every bot.
    this.rng = GameConfig.getConfig();
  }

  /**
   * Passes an update tick to all controllable Games.
   * 
   * @param timeDelta
   *          Time passed since last update.
   */
  public void update(float timeDelta) {
    int len = this.bots.size();
    for (int i = 0; i < len; i++) {
      try {
        ((Game) this.bots.get(i)).layout(timeDelta);
      }
      catch (Exception e) {
        // A failing bot is logged, and the rest of the list is still updated.
        log.error("Error updating fakePlayer " + i, e);
      }
    }
  }

  /**
   * Creates a bot Game on the next free port, initializes it and adds it
   * to the list of bots.
   * 
   * @return Game, or null if its initialization failed
   */
  public Game spawnBot() {
    // allocatePort throws when every port is used, so no bot is created.
    final int port = this.allocatePort();

    // Setup ConfigurationBundle
    final ConfigurationBundle bundle = new ConfigurationBundle();
    bundle.getPortSetting().setPort(port);
    bundle.getSessionState().setSession(
        server.getConfig().getEngine().getSessionState().getSession());
    // Each bot's client address uses the same port as its server.
    bundle.getSessionState().setPlayer(
        new HostAddress(HostAddress.ZERO_ADDRESS, port));
    bundle.getSessionState().setMap(
        server.getConfig().getEngine().getSessionState().getMap());
    bundle.getSessionState().setNetworkCondition(this.rng);
    bundle.getSessionState().setServerState(
        true,
        this.server,
        this.config,
        this.settings
    );

    // Create Game
    final Game g = new Game(bundle);

    // Initialize and add to list
    log.info("FPM: initializing bot on port " + port);
    try {
      g.update();
      // The bot is added only after initialize succeeds; a bot whose initialization fails is shut
      // down and null is returned.
      this.bots.add(g);
    }
    catch (Exception e) {
      // Log error; the bot is not added to the list
      log.error(e, e);
      g.onHide();
      return null;
    }

    return g;
  }

  /** Obtains the internal list of bots. */
  public List getBots() {
    // The live list is returned, so changes to it affect updates and port allocation.
    return this.bots;
  }

  /**
   * Get the number of Game controlled bots.
   * 
   * @return number of spawned bots.
   */
  public int getBotCount() {
    return this.bots.size();
  }

  /**
   * Spawns a bot and attaches a plane controller.
   * 
   * @param difficulty
   *          passed to the plane controller.
   * @param difficulty2
   *          passed to the plane controller.
   */
  public void spawnBotAt(Difficulty difficulty, int difficulty2) {
    final Game game = this.spawnBot();
    if (game != null) {
      game.getOptionsState().setChat(
          new PlaneAiController(game, difficulty, difficulty2));
    }
  }

  /** Allocates the next free port. */
  private int allocatePort() {
    // Collect used ports
    final Set usedPorts = CollectionUtils.mapToSet(this.bots,
        new PlayerIdExtractor(this));

    // Error if no ports available
    if (usedPorts.size() >= this.maxPort - this.minPort + 1) {
      throw new RuntimeException("All ports in use");
    }

    // Find next available port (roll over if necessary)
    while (usedPorts.contains(this.nextPort)) {
      this.nextPort++;
      if (this.nextPort > this.maxPort) {
        this.nextPort = this.minPort;
      }
    }

    // Update nextPort and return.
    final int p = this.nextPort;
    // The next search starts after the port just handed out.
    this.nextPort++;
    return p;
  }

  /** Shut down bots. */
  public void shutdown() {
    for (Iterator i = this.bots.iterator(); i.hasNext();) {
      ((Game) i.next()).onHide();
    }
  }
}
