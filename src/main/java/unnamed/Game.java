/*
 * Runs one game instance in one of three roles read from its session state: a server when the
 * state holds a connection, a local client when the state is ready, and otherwise the windowed
 * game with display, input, audio, chat log and map caches. Startup goes from runWithLock to
 * launchClient to runGame, which loads options, guards fullscreen with a marker file and hands the
 * instance to a DisplayManager that it then runs. update builds the network handlers, resources
 * and UI; layout turns frame time into fixed 33.33 ms ticks; renderFrame draws either the splash
 * or the UI; onHide tears the instance down. Many getters expose collaborators that update or
 * initUi create, so they return null until those have run.
 */
package unnamed;

import com.install4j.api.launcher.SplashScreen;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.LWJGLUtil;
import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;
import org.lwjgl.opengl.PixelFormat;

public class Game extends DisplayApplication {

    static final Logger LOGGER = Logger.getLogger(Game.class);

    /**
     * True only when the sibling resources folder exists and the sibling editor path is a
     * directory. It is set once in the static block and selects which set of relative paths every
     * directory field below gets.
     */
    public static final boolean editorAvailable;

    /**
     * Not final, so it can be reassigned after static initialisation; createDefaultLookup and
     * createFallbackLookup read whatever value it holds when they are called.
     */
    public static File resourcesDir;

    /**
     * With the editor layout this is the _derived subfolder of resourcesDir; otherwise it is the
     * plain resources folder in the working directory.
     */
    private static File derivedResourcesDir;

    public static File editorDir;

    public static final File editorMapsDir;

    public static File mapsDir;

    public static File certificateFile;

    /**
     * runGame writes this marker before a fullscreen start and onResize deletes it. If it still
     * exists at the next launch, runGame falls back to windowed mode.
     */
    public static final File displayProgressFile;

    public static final File officialMapListFile;

    public static final File recentMapsFile;

    public static final File chatLogFile;

    public static final File oldChatLogFile;

    public static final File optionsFile;

    /**
     * Removed by deleteLockFile, both from onResize and when the single-instance lock can't be
     * acquired.
     */
    public static final File appletLaunchingFile;

    public static final File iconsDir;

    /**
     * Incremented once per constructed Game without synchronisation; its only use is the instance
     * number that toString prints.
     */
    private static int instanceCounter = 0;

    private int instanceId;

    /**
     * Counts calls to tick, including ticks whose work threw.
     */
    private int tickCount;

    /**
     * Scaled milliseconds carried between frames that don't yet add up to a whole 33.33 ms tick;
     * after layout it is below one tick for non-negative input.
     */
    private float accumulatedTime = 0;

    /**
     * Ticks due in the current frame. layout counts it down to zero while running them, so outside
     * that loop getWholeTicks returns 0.
     */
    private int wholeTicks = 0;

    /**
     * Fraction of the next tick already elapsed, as of the last layout; renderFrame passes it to
     * the UI render.
     */
    private float partialTick;

    ConfigurationBundle options;

    /**
     * Created in the constructor, so unlike most collaborators it exists before update; layout
     * calls its updateVote every frame.
     */
    private VoteManager inputHandler;

    /**
     * Filled by refreshMapStubs with the official map entries and returned as is by getSavedMaps,
     * so callers see every later refresh.
     */
    private Set loadedMaps = new HashSet();

    /**
     * Keyed by map path with the .altx extension removed; refreshMapStubs replaces the whole map
     * on each refresh.
     */
    private Map officialMaps = new HashMap();

    private RecentMapManager recentMaps = new RecentMapManager();

    /**
     * Attach commands gathered between ticks. attachLoggedItems swaps in a fresh list before
     * running them, so a list obtained from getCommandLog stops receiving commands at the next
     * tick.
     */
    private List commandLog = new ArrayList();

    /**
     * Message dispatcher opened by openServer. It stays null when the port couldn't be bound, and
     * initUi and reconnect treat that null as the cue for the invalid-port dialog in a windowed
     * game.
     */
    MessageDispatcher client;

    /**
     * Set in update for a windowed game with neither an autoconnect address nor stats; initUi then
     * starts the title-screen connection check.
     */
    private boolean localTest;

    private ServerConnectionHandler connectionHandler;

    private DownloadHandler chunkTransfer;

    private ServerSession serverSession;

    private PingManager pingManager;

    private ItemSyncHandler itemSyncHandler;

    private PortForwardManager portForwardManager;

    private VersionHandshake versionHandshake;

    private ChatLog chatLog;

    /**
     * Created by setupSession after a successful connection check. While it is non-null, layout
     * updates it every frame instead of polling the check.
     */
    VaporConnection session;

    private ExceptionSafeLookup world;

    private LatencyEstimator clock;

    private InputState input;

    private ServerList uiManager;

    private DataCache dataCache;

    /**
     * Set by initFsm after a windowed level test installs its placeholder DataCache; while set,
     * setFsm only logs a warning, so initFsmWith can't replace that cache.
     */
    private boolean fsmLocked;

    /**
     * Filled lazily by getLocalVersion; if the lookup throws it stays null and the next call tries
     * again.
     */
    private Version cachedVersion;

    private StatsTracker frameTimer;

    private AudioManager renderer;

    /**
     * runGame and changeDisplayMode both use it, so a display mode change asks for the same pixel
     * format as the first display.
     */
    private static final PixelFormat PIXEL_FORMAT = new PixelFormat(0, 0, 0);

    /**
     * Set on every focus change by setActive and cleared by pollInput once the window is visible;
     * while set, openUrl neither records nor opens anything.
     */
    public static boolean inputSuppressed = false;

    /**
     * Each URL passed to openUrl while not suppressed stays here until drainPendingUrls empties
     * the list; additions and the drain both lock on the list itself.
     */
    private static final List openedUrls = new ArrayList();

    /**
     * Stores the options, creates the vote manager and takes an instance number; all other setup
     * waits for update.
     */
    public Game(ConfigurationBundle options) {
        this.options = options;
        this.inputHandler = new VoteManager(this);
        instanceId = instanceCounter++;
    }

    /**
     * Prepares Swing for the fallback dialogs: any LWJGL display is destroyed first, then the
     * system look and feel is installed and its defaults get this class's class loader. Each step
     * only logs on failure, so the error paths that call it keep going.
     */
    static void configureLookAndFeel() {
        try {
            Display.destroy();
        } catch (Throwable e) {
            LOGGER.warn("Failed to destroy display", e);
        }
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            UIManager.getLookAndFeelDefaults().put("ClassLoader", Game.class.getClassLoader());
        } catch (Throwable e) {
            LOGGER.warn("Failed to initialize look and feel", e);
        }
    }

    /**
     * Always clears the network condition, and drops the autoconnect address unless two checks
     * pass: the instance is a level test or not windowed, and the address is zero, loopback or
     * site-local. For example, a windowed non-test game given a LAN address loses it, and so does
     * a level test pointed at a public address.
     */
    private void clearInvalidConnection() {
        SessionState state = this.options.getSessionState();
        state.setNetworkCondition(null);
        HostAddress connection = state.getPlayer();
        if (connection != null) {
            boolean matchUniqueId = state.getMap() != null || !this.isWindowed();
            boolean matchIp = false;
            try {
                // If inspecting the address throws, matchIp stays false and the address is
                // dropped.
                matchIp = connection.isZeroAddress() || connection.getAddress().isLoopbackAddress() || connection.getAddress().isSiteLocalAddress();
            } catch (Exception e) {
                LOGGER.error(e, e);
            }
            if (!matchUniqueId || !matchIp) {
                state.setPlayer(null);
            }
        }
    }

    /**
     * Prefers the LWJGL high-resolution timer and falls back to SystemClock if installing it
     * throws anything. The failure is logged as an error for a windowed game, as a warning for a
     * non-windowed game on Windows, and not at all otherwise.
     */
    private void initTimer() {
        try {
            Clock.setTimer(new LwjglTimer());
        } catch (Throwable e) {
            final boolean isWindows = System.getProperty("os.name").toLowerCase().startsWith("win");
            if (this.isWindowed()) {
                LOGGER.error("Failed to load LWJGL.Sys.Timer");
            } else if (isWindows) {
                LOGGER.warn("WindowsOS warning: failed to load high res timer");
            }
            Clock.setTimer(new SystemClock());
        }
    }

    /**
     * Reads the official map list and keeps only entries whose path ends in .altx, keyed by the
     * path minus that extension: maps/alpha.altx is stored under maps/alpha. Any other entry is
     * logged and skipped. A new map is returned on each call.
     */
    public static Map loadOfficialMaps() {
        Map result = new HashMap();
        List junk = new ArrayList();
        XmlSettingsFile materials = new XmlSettingsFile(officialMapListFile);
        List maps = materials.getList("resources", FileEntry.SERIALIZER, junk);
        for (Iterator iterator = maps.iterator(); iterator.hasNext(); ) {
            FileEntry entry = (FileEntry) iterator.next();
            String path = entry.getPath();
            String extension = ".altx";
            if (path.endsWith(extension)) {
                result.put(path.substring(0, path.length() - extension.length()), entry);
            } else {
                LOGGER.warn(new StringBuilder("Unrecognized official map resource: ").append(entry).toString());
            }
        }
        return result;
    }

    /**
     * Reloads both official-map collections. A windowed game then writes an empty placeholder file
     * under mapsDir for each official map missing on disk, creating parent folders first. If
     * reading the list fails, both collections stay empty; if writing a stub fails, later stubs
     * are not written. Either failure is only logged.
     */
    private void refreshMapStubs() {
        try {
            this.loadedMaps.clear();
            this.officialMaps.clear();
            this.officialMaps = loadOfficialMaps();
            this.loadedMaps.addAll(this.officialMaps.values());
            if (this.isWindowed()) {
                for (Iterator iterator = this.loadedMaps.iterator(); iterator.hasNext(); ) {
                    FileEntry file = (FileEntry) iterator.next();
                    File existing = new File(mapsDir, file.getPath());
                    if (!existing.exists()) {
                        LOGGER.info(new StringBuilder("Creating stub official map file: ").append(existing).toString());
                        existing.getParentFile().mkdirs();
                        StreamUtil.writeBytes(new byte[0], existing);
                    }
                }
                return;
            }
        } catch (Exception e) {
            LOGGER.error("Failed to load official map list", e);
        }
    }

    /**
     * Adds the map path with the current time and rewrites the whole recent-maps file. A failed
     * write is only logged, so the list in memory can be ahead of the file.
     */
    public void addRecentMap(FileEntry map) {
        try {
            long time = System.currentTimeMillis();
            this.recentMaps.add(new ResourceDescriptor(map.getPath(), time));
            XmlUtils.saveObject(recentMapsFile, this.recentMaps, RecentMapManager.SERIALIZER);
        } catch (Exception e) {
            LOGGER.error("Failed to update recent map list", e);
        }
    }

    /**
     * Deletes cached map folders that haven't been played for 14 days, within a time budget of
     * about 3000 ms. If the recent-maps file can't be loaded, the list is rebuilt from the cache
     * directory and each map found gets timestamp 0, so every one of them counts as outdated on
     * this run.
     */
    private void cleanMapCache() {

        try {
            long max = 3000;
            // 14 days in milliseconds: 86,400,000 × 14 = 1,209,600,000. This still fits in an int
            // before it is widened to long.
            long outdated = 86400000 * 14;
            long start = System.currentTimeMillis();
            boolean dirty = false;
            try {
                this.recentMaps = (RecentMapManager) XmlUtils.loadObject(
                        recentMapsFile, RecentMapManager.SERIALIZER);
            } catch (Exception rme) {
                if (!recentMapsFile.exists()) {
                    LOGGER.info(new StringBuilder("Creating default recent maps file: ")
                            .append(recentMapsFile).toString());
                } else {
                    LOGGER.error(new StringBuilder("Failed to load ").append(recentMapsFile).toString(), rme);
                }
                this.recentMaps = new RecentMapManager();

                List entries = this.recentMaps.getEntries();
                ConfigFileFilter filter = new ConfigFileFilter(this);
                List cachedFiles = FileUtils.listFiles(MapLoadScene.CACHE_DIR, filter, true);
                Iterator fileIterator = cachedFiles.iterator();

                while (fileIterator.hasNext()) {
                    File file = (File) fileIterator.next();
                    // A cached map is recognised by an .alte file whose base name matches its
                    // parent folder, e.g. foo/foo.alte adds folder foo, relative to the cache
                    // directory.
                    if (FileUtils.getExtension(file).equals("alte")) {
                        File parent = file.getParentFile();
                        if (FileUtils.getBaseName(parent).equals(FileUtils.getBaseName(file))) {
                            String path = FileUtils.relativePath(MapLoadScene.CACHE_DIR, parent);
                            entries.add(new ResourceDescriptor(path, 0));
                        }
                    }
                }

                this.recentMaps.setEntries(entries);
                // The rebuilt list must be written back even when nothing ends up deleted.
                dirty = true;
            }

            List toDelete = new ArrayList();
            Iterator iterator = this.recentMaps.getEntries().iterator();

            ResourceDescriptor entry;
            while (iterator.hasNext()) {
                entry = (ResourceDescriptor) iterator.next();
                // The entry's length is compared as a millisecond timestamp. An entry played 15
                // days ago, or one rebuilt with 0, exceeds the 14-day limit.
                if (start - entry.getLength() > outdated) {
                    toDelete.add(entry);
                }
            }

            List deleted = new ArrayList();
            iterator = toDelete.iterator();

            while (iterator.hasNext()) {
                entry = (ResourceDescriptor) iterator.next();
                String name = entry.getName();
                // Any outdated entry marks the list dirty, even if its folder is gone or the time
                // budget stops the loop right after it.
                dirty = true;
                File cache = new File(MapLoadScene.CACHE_DIR, name);
                // Only entries whose folder exists are added to deleted and so leave the list.
                // This includes folders the containment check refused to delete.
                if (cache.exists()) {
                    // The containment check stops a stored name such as ../x from deleting
                    // anything outside the cache directory.
                    if (FileUtils.isNotWithin(cache, MapLoadScene.CACHE_DIR)) {
                        LOGGER.warn(new StringBuilder("Cannot delete outdated map cache ")
                                .append(cache).append(", it is outside ").append(MapLoadScene.CACHE_DIR).toString());
                    } else {
                        LOGGER.info(new StringBuilder("Deleting outdated map cache ").append(cache).toString());
                        FileUtils.delete(cache);
                    }
                    deleted.add(entry);
                }

                // The budget is checked after each entry, so at least one entry is handled and the
                // run can overshoot 3000 ms by one deletion. Entries not reached stay for the next
                // run.
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > max) {
                    LOGGER.info(new StringBuilder("Clean cache out of time: deleted ")
                            .append(deleted.size()).append("/").append(toDelete.size())
                            .append(" in ").append(elapsed).append(" ms").toString());
                    break;
                }
            }


            if (dirty) {
                List remaining = this.recentMaps.getEntries();
                remaining.removeAll(deleted);
                this.recentMaps.setEntries(remaining);
                XmlUtils.saveObject(recentMapsFile, this.recentMaps, RecentMapManager.SERIALIZER);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to clean map cache dir", e);
        }

    }

    /**
     * Returns the live set, not a copy.
     */
    public Set getSavedMaps() {
        return this.loadedMaps;
    }

    public Map getOfficialMaps() {
        return this.officialMaps;
    }

    /**
     * One-time startup for every role, in an order the later steps depend on. The handler objects
     * must exist before openServer registers them, the resource lookup must exist before
     * checkResourceVersion and bindOptions read it, and initUi runs last because it needs all of
     * these.
     */
    @Override
    public void update() {
        this.clearInvalidConnection();
        // Servers and windowed games install their own timer; a local client keeps the one already
        // set.
        if (!this.isLocalClient()) {
            this.initTimer();
        }

        if (this.isWindowed() || this.isServer()) {
            this.refreshMapStubs();
        }

        if (this.isWindowed()) {
            this.cleanMapCache();
            // Only the windowed game keeps frame times and a chat log. layout's hitch check and
            // logChat depend on these being set only in that role.
            frameTimes = new FloatRingBuffer(30);
            chatLog = new ChatLog(chatLogFile, oldChatLogFile, 4194304L);
        }
        this.connectionHandler = new ServerConnectionHandler(this);
        chunkTransfer = new DownloadHandler();
        serverSession = new ServerSession(this);
        pingManager = new PingManager();
        itemSyncHandler = new ItemSyncHandler(this);
        // Port forwarding is created only for the windowed game. openServer checks whether this
        // field is set before registering its handler.
        if (!this.isLocalClient() && !this.isServer()) {
            portForwardManager = new PortForwardManager(this);
        }
        // A server opens no dispatcher here. A failed bind leaves client null, and for a windowed
        // game initUi answers that with the invalid-port dialog.
        if (!this.isServer()) {
            int port = options.getPortSetting().getPort();
            try {
                this.openServer(port);
            } catch (BindException e) {
                LOGGER.error(new StringBuilder("port ").append(port).append(" already in use").toString());
            } catch (SocketException e) {
                LOGGER.error(new StringBuilder("port ").append(port).append(" already in use: ").append(e.getMessage()).toString());
            }
        }

        // This runs after clearInvalidConnection, so an autoconnect address dropped there turns a
        // windowed launch into a title-screen start.
        this.localTest = this.isWindowed() && this.getOptionsState().getPlayer() == null && this.getOptionsState().getStats() == null;
        new File("../EmTest/test_resources");
        if (this.isWindowed()) {
            // In windowed mode the display size is set up before any resources load. world is
            // created before checkResourceVersion and bindOptions, because both read it.
            this.refreshDisplaySize();
            frameTimer = new StatsTracker(30);
            world = createDefaultLookup();
            this.checkResourceVersion();
            this.bindOptions(options);
            renderer = new AudioManager(this);
            try {
                this.getResources().getTextureManager().getLookupCache().loadAll();
            } catch (Exception e) {
                LOGGER.error(e, e);
            }
            // Once shown, the splash timer drives layout, renderFrame and pollInput until it
            // expires or a key or mouse button is pressed.
            if (options.getGameSettings().isFilterNames()) {
                this.showSplash();
            }
            // The text filter registered here has no UDP manager; setupSession registers services
            // again once a session exists.
            ServiceLocator.setServices(new ImageLoader(this.world, renderer),
                    new TextFilterChain(null, getOptions().getGameSettings()));
        } else {
            // A local client takes its resource lookup from the session state's lobby, while a
            // server builds the fallback lookup.
            if (this.isLocalClient()) {
                this.world = this.getOptions().getSessionState().getLobby();
            } else {
                this.world = createFallbackLookup();
            }

            renderer = new AudioManager(this);
        }

        this.initUi();
    }

    /**
     * Opens the dispatcher on the given port and registers one handler for each message id from 70
     * to 75; id 75 and the backup endpoint are added only when port forwarding exists. When the
     * session state is ready, its world dispatcher goes to the constructor. A SocketException from
     * the constructor propagates and leaves client unchanged.
     */
    final void openServer(int port) throws SocketException {
        NetworkCondition condition = this.options.getSessionState().getNetworkCondition();
        MessageDispatcher localDispatcher = null;
        if (this.options.getSessionState().isReady()) {
            localDispatcher = this.options.getSessionState().getWorld();
        }
        client = new MessageDispatcher(null, port, true, true, null, condition, localDispatcher);
        // Ordered delivery is switched on for the windowed game only.
        if (!this.isLocalClient() && !this.isServer()) {
            this.client.setOrdered(true);
        }

        this.client.registerHandler((byte) 70, this.connectionHandler);
        this.client.registerHandler((byte) 72, this.chunkTransfer);
        this.client.registerHandler((byte) 71, this.serverSession);
        this.client.registerHandler((byte) 73, this.pingManager);
        this.client.registerHandler((byte) 74, this.itemSyncHandler);
        if (this.portForwardManager != null) {
            this.client.addListener(GameServer.BACKUP_ENDPOINT);
            this.client.registerHandler((byte) 75, this.portForwardManager);
        }

    }

    /**
     * Creates the session over the existing dispatcher, then registers services again so the text
     * filter uses the session's UDP manager, keeping any game service already registered. The
     * version handshake it registers under the VERSIONING ordinal is what startGame then uses.
     */
    private void setupSession(HostAddress address) throws GameException {
        this.session = new VaporConnection(client, address);
        if (ServiceLocator.getGame() == null) {
            ServiceLocator.setServices(new ImageLoader(this.world, renderer),
                    new TextFilterChain(this.session.getUdpManager(), getOptions().getGameSettings()));
        } else {
            ServiceLocator.setServices(ServiceLocator.getGame(),
                    new TextFilterChain(this.session.getUdpManager(), getOptions().getGameSettings()));
        }

        this.session.getUdpManager().addListener(new ToggleListener2(this));
        this.versionHandshake = new VersionHandshake();
        this.client.registerHandler((byte) ServiceType.VERSIONING.ordinal(), this.versionHandshake);
    }

    private boolean needsPurge(Version cached, Version current) {
        return false;
    }

    /**
     * Compares the version stored in cached-version.txt under the derived directory with the local
     * version. An unreadable or missing file counts as Version.ZERO.
     */
    private void checkResourceVersion() {
        File cacheDir = this.world.getDerivedDir();
        File file = new File(cacheDir, "cached-version.txt");
        Version cached = Version.ZERO;

        try {
            cached = (Version) XmlUtils.loadObject(file, Version.serializer);
        } catch (Exception e) {
            LOGGER.info("checkResourceVersion: failed to determine cached resource version");
        }

        Version current = this.getLocalVersion();
        if (this.needsPurge(cached, current)) {
            List dirs = new ArrayList();
            dirs.add(cacheDir);
            dirs.add(MapLoadScene.CACHE_DIR);
            LOGGER.info(new StringBuilder("resource purge required: cached version is ").append(cached).append(", current version is ").append(current).append("; purging ").append(dirs).toString());
            Iterator iterator = dirs.iterator();

            while (iterator.hasNext()) {
                File dir = (File) iterator.next();
                FileUtils.deleteContents(dir, true);
            }
        }

        // Any difference, up or down, rewrites the file with the current version.
        if (!cached.equals(current)) {
            try {
                if (false) throw new IOException(); // the call below throws it undeclared
                XmlUtils.saveObject(file, current, Version.serializer);
            } catch (IOException e) {
                LOGGER.error(e, e);
            }
        }

    }

    /**
     * True when any open window is a ScaledPanel; onHide then skips saving options. Always false
     * outside the windowed game.
     */
    boolean hasEditorSession() {
        if (this.isWindowed()) {
            Iterator iterator = WindowManager.getInstance().getWindows().iterator();

            while (iterator.hasNext()) {
                UiWindow window = (UiWindow) iterator.next();
                if (window instanceof ScaledPanel) {
                    return true;
                }
            }
        }

        return false;
    }

    final void saveOptions() {
        try {
            XmlUtils.saveObject(optionsFile, this.options, ConfigurationBundle.SERIALIZER);
        } catch (Exception e) {
            LOGGER.error("Failed to save options", e);
        }
    }

    /**
     * The URL is recorded before the open attempt, so drainPendingUrls reports it even if opening
     * fails. While input is suppressed it returns false and records nothing.
     */
    public static boolean openUrl(String url) {
        if (inputSuppressed) {
            return false;
        } else {
            synchronized (openedUrls) {
                openedUrls.add(url);
            }

            return Sys.openURL(url);
        }
    }

    /**
     * Returns null rather than an empty list when nothing is pending. The size check runs outside
     * the lock, so a URL added at the same moment may wait for the next call; the copy and clear
     * themselves happen under the lock together.
     */
    public static List drainPendingUrls() {
        if (openedUrls.size() > 0) {
            List result = new ArrayList();
            synchronized (openedUrls) {
                result.addAll(openedUrls);
                openedUrls.clear();
            }
            return result;
        }
        return null;
    }

    /**
     * Registers listeners so later option changes reach the game, and applies the current display
     * settings once.
     */
    private void bindOptions(ConfigurationBundle options) {
        options.addListener(new OptionsScreenListener(this));
        this.bindPortSetting(options.getPortSetting());
        this.applyDisplaySettings(options.getDisplaySettings());
    }

    private void bindPortSetting(PortSetting options) {
        options.addListener(new PortChangeListener(this));
    }

    /**
     * Pushes the current display options into the texture manager and the controller, then
     * attaches a DisplayWindowControl that follows later changes.
     */
    private void applyDisplaySettings(DisplaySettings options) {
        this.getResources().getTextureManager().setQuality(options.getTextureQuality());
        this.getController().getFrameTimer().resetSamples(options.multisamples);
        this.getController().getFrameSync().initSamplers(options.anisotropy);
        WindowControl windowControl = new DisplayWindowControl(this);
        options.addListener(windowControl);
        windowControl.setMode(options.getFiltering());
        // The theme is set only when the texture manager's quality still differs from the
        // requested one after setQuality above.
        if (!this.getResources().getTextureManager().getQuality().equals(options.getTextureQuality())) {
            windowControl.setTheme(options.getTextureQuality());
        }

    }

    /**
     * Arms a two-second Delay counted in frames, loads the logo texture and starts the music
     * track. layout, renderFrame and pollInput switch to splash behaviour while splashTimer is
     * non-null.
     */
    private void showSplash() {
        this.splashTimer = new Delay(TimeUnits.framesFromSeconds(2.0F));
        this.splashLogo = this.getResources().getTexture("splash/logo_text.png");
        this.renderer.setMusicTrack("music/test3.3.ogg");
    }

    /**
     * Nulling splashTimer returns layout, renderFrame and pollInput to normal; the splash textures
     * are then unloaded by their path prefix.
     */
    private void hideSplash() {
        this.splashTimer = null;
        this.splashLogo = null;
        this.getResources().getTextureManager().unloadPrefix("splash/");
    }

    /**
     * Counts connection-error dialogs; nothing shown here resets it.
     */
    private int connectAttempts = 0;

    /**
     * Results of the two lookups started by startTitleScreen, null until each finishes.
     * checkConnection acts once the primary has address bytes or both results are present.
     */
    HostAddress primaryCheck;

    HostAddress secondaryCheck;

    /**
     * True from startTitleScreen until checkConnection accepts a result. While it is true and no
     * session exists, layout polls checkConnection every frame.
     */
    private boolean awaitingCheck;

    private FloatRingBuffer frameTimes;

    private Delay splashTimer;

    private ImageRegion splashLogo;

    /**
     * Set by the first renderSplash. Until then layout doesn't run the splash timer down.
     */
    private boolean splashStarted;

    /**
     * Clock time of the previous splash frame. layout advances it each frame so the same interval
     * is never subtracted twice.
     */
    private double splashStartTime;

    /**
     * Ticks that have failed in a row. A successful tick resets it; the fourth failure in a row is
     * fatal.
     */
    private int frameErrors;

    /**
     * unavailable is true when the secondary lookup found an address but the primary did not; that
     * selects the DNS message, otherwise the no-internet one. From the second attempt on, the
     * message names the attempt, e.g. the third dialog adds "Connection attempt 3 failed."
     */
    private void showConnectionError(boolean unavailable) {
        ++this.connectAttempts;
        String title;
        String message;
        if (!unavailable) {
            title = "No Internet Connection Detected";
            message = "To play Altitude you must connect to the internet.\n";
            if (this.connectAttempts != 1) {
                message = new StringBuilder(message).append("\nConnection attempt ").append(this.connectAttempts).append(" failed.\n").toString();
            }

            message = new StringBuilder(message).append("Please connect to the internet and press OK.\n").toString();
        } else {
            title = "Altitude DNS Failure";
            message = "Altitude is currently experiencing DNS problems.\n";
            if (this.connectAttempts != 1) {
                message = new StringBuilder(message).append("\nConnection attempt ").append(this.connectAttempts).append(" failed.\n").toString();
            }

            message = new StringBuilder(message).append("Please wait 5 minutes and try again.\n").toString();
        }

        String[] options = new String[]{"OK", "Cancel"};
        Character[] optionKeys = new Character[]{'O', 'C'};
        OptionSelectListener listener = new OptionSelectListener(this, options);
        DialogWindow dialog = new DialogWindow(null, message, title, DialogType.ERROR, listener, options, optionKeys, null);
        dialog.setVisible(true);
        dialog.setHeight(21474838);
        dialog.setEnabled(true);
    }

    /**
     * Builds a 314-pixel-wide dialog centred in the 1024×768 virtual screen. The rows are placed
     * from a running y that starts at the 8-pixel margin: buttons first, then the port field, then
     * the text lines. The OK listener receives the field, the status line, the old port string and
     * the dialog; Exit has its own listener.
     */
    private void showInvalidPortDialog() {
        UiWindow dialog = new UiWindow(null, "Invalid Port");
        dialog.setCloseButtonVisible(true);
        ElementFactory rows = dialog.createChild(0, 0);
        rows.setStyle(ServiceLocator.getDialogBackground(), ServiceLocator.getDialogBorder());
        int port = options.getPortSetting().getPort();
        String portStr = String.valueOf(port);
        TextBox text = rows.createTextBox("Please select a different port.", 0, 0);
        TextBox text2 = rows.createTextBox(new StringBuilder("Port ").append(portStr).append(" is not available.").toString(), 0, 0);
        TextBox text3 = rows.createTextBox("New Port: ", 0, 0);
        TextField field = new TextField("000000", ServiceLocator.getFieldFont());
        ElementFactory inputs = new VisibilityPanel(this, field);
        rows.addChild(inputs);
        inputs.addChild(field);
        inputs.setStyle(ServiceLocator.getFieldBackground(), ServiceLocator.getFieldBorder());
        inputs.setSize(inputs.getPreferredSize());
        field.setText(portStr);
        field.setCursorPos(portStr.length());
        TextInputField okButton = rows.createElement("OK", 0, 0);
        okButton.setMnemonic('O');
        TextInputField exitButton = rows.createElement("Exit", 0, 0);
        exitButton.setMnemonic('X');
        okButton.setKeyInputEnabled(true);
        exitButton.setEscapeEnabled(true);
        okButton.setListener(new PortButtonListener(this, field, text2, portStr, dialog));
        exitButton.setListener(new InvalidPortExitListener(this));
        int width = 314;
        int mar = 8;
        int x = mar;
        int y = mar;
        // space is the width left for content after the window decoration; the two buttons sit mar
        // pixels to either side of its centre.
        int space = width - dialog.getDecorationSize().width;
        okButton.setPosition(space / 2 - okButton.getWidth() - mar, y);
        exitButton.setPosition(space / 2 + mar, y);
        y += okButton.getHeight() + mar;
        text3.setPosition(x, y);
        inputs.setPosition(x + text3.getWidth(), y);
        y += field.getHeight() + mar;
        text2.setPosition(x, y);
        y += text.getHeight() + 2;
        text.setPosition(x, y);
        y += text2.getHeight() + mar;
        dialog.setSize(width, y + dialog.getDecorationSize().height);
        // Centred in the 1024×768 virtual coordinates that refreshDisplaySize maps onto the real
        // display.
        dialog.setPosition((1024 - dialog.getWidth()) / 2, (768 - dialog.getHeight()) / 2);
        rows.setSize(dialog.getContentSize());
        dialog.setVisible(true);
        dialog.requestFocus();
        field.requestFocus();
    }

    public VaporConnection getSession() {
        return this.session;
    }

    public boolean hasSession() {
        return this.session != null;
    }

    /**
     * Differs from createDefaultLookup only in passing true as the third constructor argument;
     * update uses it for a server. Both turn thumbnails off and leave temp data enabled.
     */
    public static ExceptionSafeLookup createFallbackLookup() {
        ExceptionSafeLookup lookup = new ExceptionSafeLookup(resourcesDir, derivedResourcesDir, true);
        lookup.getTextureManager().setThumbnailsEnabled(false);
        lookup.getDataManager().setTempDisabled(false);
        return lookup;
    }

    public static ExceptionSafeLookup createDefaultLookup() {
        ExceptionSafeLookup lookup = new ExceptionSafeLookup(resourcesDir, derivedResourcesDir, false);
        lookup.getTextureManager().setThumbnailsEnabled(false);
        lookup.getDataManager().setTempDisabled(false);
        return lookup;
    }

    /**
     * Only for a windowed level test: installs a DataCache built from an empty map, stamps the
     * client build number into its level state, clears the input controller and locks the FSM. In
     * every other case dataCache is left as it was.
     */
    private void initFsm() {
        this.fsmLocked = false;
        if (this.isWindowed() && this.isLevelTest()) {
            this.setFsm(new DataCache(new HashMap(), this, this.uiManager.getPlayState().getInputController()));
            this.getLevelState().getStat(StatKey.CLIENT_BUILD).setValue(BuildInfo.getInstance().getNumber());
            this.uiManager.getPlayState().getInputController().clear();
            this.fsmLocked = true;
        }

    }

    /**
     * The clock, input and UI manager must exist before initFsm, which reaches the play state
     * through uiManager. One start path is then chosen: stats, when present, open their own state;
     * otherwise an autoconnect address enters the menu and connects as game 1 named Autoconnect;
     * otherwise the main menu opens.
     */
    private void initUi() {
        this.clock = new LatencyEstimator(this);
        this.input = new InputState(this);
        this.uiManager = new ServerList(this);
        this.initFsm();
        // A windowed game whose port couldn't be bound asks for another port instead of starting
        // the connection check.
        if (this.isWindowed() && this.client == null) {
            this.showInvalidPortDialog();
        } else if (this.localTest) {
            this.startTitleScreen();
        }

        if (this.options.getSessionState().getStats() != null) {
            this.uiManager.changeState(this.options.getSessionState().getStats().create(this));
        } else {
            HostAddress address = this.options.getSessionState().getPlayer();
            if (address != null) {
                this.uiManager.enterMenu();
                GameServerInfo server = new GameServerInfo();
                server.setGameId(1);
                server.setIp(address);
                server.setServerName("Autoconnect");
                this.uiManager.connectToServer(server, this.options.getSessionState().getName());
            } else {
                this.uiManager.openMainMenu();
            }
        }

    }

    /**
     * Both results are cleared before the two daemon threads start, so checkConnection, polled
     * from layout, can't act on a result left from an earlier attempt, as after reconnect.
     */
    final void startTitleScreen() {
        this.uiManager.checkInternetConnection();
        this.primaryCheck = null;
        this.secondaryCheck = null;
        this.awaitingCheck = true;
        ThreadFactory.startDaemonThread(new TitleScreenTask(this));
        ThreadFactory.startDaemonThread(new GameServerConnector(this));
    }

    /**
     * Does nothing until the primary lookup has an address, or both lookups have finished. With a
     * primary address it sets up the session and starts the game. Without one, a windowed game
     * shows the error dialog, while a server or local client throws. awaitingCheck is cleared
     * before either branch, so a dialog stops the polling.
     */
    private void checkConnection() {
        if (this.primaryCheck != null && (this.primaryCheck.hasAddressBytes() || this.secondaryCheck != null)) {
            this.awaitingCheck = false;
            this.uiManager.closeInternetCheckDialog();
            if (!this.primaryCheck.hasAddressBytes()) {
                if (this.isWindowed()) {
                    this.showConnectionError(this.secondaryCheck.hasAddressBytes());
                    return;
                }

                throw new RuntimeException("You must connect to the internet to play Altitude.");
            }

            try {
                this.setupSession(this.primaryCheck);
            } catch (Exception e) {
                LOGGER.error(e, e);
            }

            this.startGame();
        }

    }

    /**
     * Needs setupSession to have run, since the handshake and the session are both created there.
     * It sends the version request, passing 1, to the session's server address and then starts the
     * update check against the same address.
     */
    private void startGame() {
        this.versionHandshake.addListener(this.uiManager);
        HostAddress connection = this.session.getServerAddress();

        try {
            if (false) throw new IOException(); // the call below throws it undeclared
            this.versionHandshake.requestVersion(connection, 1);
        } catch (IOException e) {
            LOGGER.error(e, e);
        }

        this.uiManager.startUpdateCheck(connection);
    }

    public PortSetting getPortSetting() {
        return this.options.getPortSetting();
    }

    public ConfigurationBundle getOptions() {
        return this.options;
    }

    public SessionState getOptionsState() {
        return this.options.getSessionState();
    }

    /**
     * False until player data exists in dataCache, false for anyone but the local player, and
     * false while a tutorial runs.
     */
    public boolean shouldTrackStats(PlayerSlot player) {
        return this.shouldTrackStats(player.getSlotId());
    }

    public boolean shouldTrackStats(int playerId) {
        if (this.dataCache != null && this.isLocalPlayer(playerId)) {
            return !this.isTutorialActive();
        } else {
            return false;
        }
    }

    public boolean isTrackedPlayer(PlayerSlot player) {
        return this.isTrackedPlayer(player.getSlotId());
    }

    /**
     * Same test as shouldTrackStats except that a running tutorial doesn't matter.
     */
    public boolean isTrackedPlayer(int playerId) {
        if (this.dataCache != null && this.isLocalPlayer(playerId)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasDataCache() {
        return this.dataCache != null;
    }

    public DataCache getDataCache() {
        return this.dataCache;
    }

    /**
     * These three read dataCache without a null check, so callers check hasDataCache first.
     */
    public UnlockTracker getUnlockTracker() {
        return this.dataCache.getUpdater();
    }

    public LevelState getLevelState() {
        return this.dataCache.getStorage();
    }

    public UnlockManager getUnlocks() {
        return this.dataCache.getPersister();
    }

    public boolean isLocalPlayer(int playerId) {
        return this.getUiManager().getPlayState().isCurrentPlayer(playerId);
    }

    /**
     * Both handle lookups go through the server session's syncer, so they need update to have run.
     */
    public Handle getHandle(NetworkObject item) {
        return this.getServerState().getSyncer().findNuonId(item);
    }

    public ReferenceCodec getReferenceCodec() {
        return this.getServerState().getSyncer().getEventBuffer();
    }

    public Handle getHandle(BitInputStream location, Class requiredType) {
        return this.getReferenceCodec().readReference(location, requiredType);
    }

    public void writeHandle(BitOutputStream out, Handle item) {
        this.getReferenceCodec().writeReference(out, item);
    }

    /**
     * The server role means the session state holds a connection; getServer returns that same
     * object.
     */
    public boolean isServer() {
        return this.getOptionsState().hasConnection();
    }

    /**
     * Asks the session state's update locator once and caches the answer; after a failure it
     * returns null.
     */
    public Version getLocalVersion() {
        if (this.cachedVersion == null) {
            try {
                this.cachedVersion = this.getOptionsState().getSession().getLocalVersion();
            } catch (Exception e) {
                LOGGER.error(e, e);
            }
        }

        return this.cachedVersion;
    }

    public boolean isLocalClient() {
        return this.getOptionsState().isReady();
    }

    public boolean isLevelTest() {
        return this.getOptionsState().getMap() != null;
    }

    /**
     * Every unlockable counts as unlocked in a level test and in the games that hold no account
     * data (the server and its bots); the player's own client keeps its unlocks.
     */
    public boolean isUnlockAll() {
        return this.isLevelTest() || !this.isWindowed();
    }

    /**
     * Windowed means neither server nor local client; most setup and teardown branches depend on
     * this test.
     */
    public boolean isWindowed() {
        return !this.isServer() && !this.isLocalClient();
    }

    /**
     * A client is any instance that is not a server: the windowed game or a local client.
     */
    public boolean isClient() {
        return !this.isServer();
    }

    /**
     * The server this instance runs, as registered in its session state; null on a client.
     */
    public GameServer getServer() {
        return this.getOptionsState().getConnection();
    }

    /**
     * The client's game state, held by the UI manager.
     */
    public Colors getClientState() {
        return this.uiManager.getPlayState();
    }

    public ExceptionSafeLookup getResources() {
        return this.world;
    }

    public LatencyEstimator getClock() {
        return this.clock;
    }

    public InputState getInput() {
        return this.input;
    }

    public ServerList getUiManager() {
        return this.uiManager;
    }

    /**
     * This is the null-safe check to use before getWorld, which dereferences every step.
     */
    public boolean hasRoundState() {
        Colors flags = this.uiManager.getPlayState();
        if (flags != null) {
            RoundState round = flags.getLevel();
            if (round != null) {
                return round.getMapData() != null;
            }
        }

        return false;
    }

    public MapData getWorld() {
        return this.uiManager.getPlayState().getLevel().getMapData();
    }

    /**
     * Training is skipped once the player's level has reached the default level, or while this
     * client is in a game: the rule the main menu uses for opening the tutorial. Never before the
     * player's data has arrived.
     */
    public boolean isTrainingSkipped() {
        return this.hasDataCache() && (this.getLevelState().getLevel().getNumber() >= LevelTable.getDefault().getNumber()
                || this.hasRoundState());
    }

    public boolean isTutorialActive() {
        return TutorialManager.getServer() != null;
    }

    /**
     * Null while the UI manager has no play state.
     */
    public GameMode getMode() {
        Colors flags = this.uiManager.getPlayState();
        if (flags != null) {
            return flags.getGameMode();
        }
        return null;
    }

    public boolean isCameraInside(float x, float y, float z) {
        return this.getUiManager().getPlayState().getCamera().isInside(x, y, z);
    }

    @Override
    public String getCaption() {
        return this.isLevelTest() ? "Level Test - Close Game To Resume Editing - Altitude" : "Altitude";
    }

    /**
     * Restarts the role's own clock and discards accumulated time, so the next layout starts with
     * no ticks owed.
     */
    public void resetTimers() {
        if (this.isWindowed()) {
            this.getController().resetTimer();
        } else if (this.isServer()) {
            this.getServer().startTicker();
        }

        this.accumulatedTime = 0;
        this.wholeTicks = 0;
    }

    /**
     * Per-frame time step. The frame time is scaled, given to the session, audio, votes and data
     * cache, and then split into whole 33.33 ms ticks with the remainder carried. Example: 50 ms
     * added to 20 ms carried makes 70 ms, so two ticks run, 3.33 ms carries over and partialTick
     * is 0.1. beginTick and endTick wrap the ticks only on frames that run at least one.
     */
    @Override
    public final void layout(float tpf) {
        if (this.isWindowed()) {
            // A frame longer than twice the 30-sample average counts as a hitch only when the
            // buffer is full and the window visible. The buffer is then reset and must fill again
            // before another hitch can be reported.
            if (this.frameTimes.isFull() && tpf > this.frameTimes.average() * 2 && this.getController().isVisible()) {
                LOGGER.warn(new StringBuilder("hitch = ").append(Math.round(tpf)).append("ms (average = ").append(Math.round(this.frameTimes.average())).append("ms)").toString());
                this.frameTimes.reset();
            }

            this.frameTimes.add(tpf);
        }

        // Frame time multiplied by the clock's scale: 40 ms at scale 0.5 gives 20.
        float ues = (float) ((double) tpf * this.clock.getScale());
        // Values below 0 or above 100,000 are logged and clamped into 1 to 100,000, so a negative
        // value becomes 1.
        if (ues < 0 || ues > 100000) {
            LOGGER.error(new StringBuilder("Invalid ues: ").append(ues).toString());
            ues = MathUtils.clamp(ues, 1, 100000);
        }

        if (this.splashTimer != null) {
            if (this.splashStarted) {
                // Converts wall-clock ms since the previous splash frame into 30 Hz frames, the
                // unit the Delay counts in. Before the first splash frame has rendered, the timer
                // is left untouched.
                double now = Clock.now();
                float elapsedFrames = (float) (now - this.splashStartTime) / 33.333332F;
                this.splashStartTime = now;
                this.splashTimer.setCurrent(this.splashTimer.getCurrent() - elapsedFrames);
            }

            // When the splash ends, this frame's time is discarded and the timers reset, so time
            // spent on the splash produces no burst of ticks.
            if (this.splashTimer.isExpired()) {
                this.hideSplash();
                ues = 0;
                this.resetTimers();
            }
        } else if (this.session != null) {
            this.session.update(ues);
        } else if (this.awaitingCheck) {
            this.checkConnection();
        }

        if (this.renderer != null) {
            this.renderer.update();
        }

        if (this.inputHandler != null) {
            this.inputHandler.updateVote();
        }

        if (this.dataCache != null) {
            this.dataCache.tick(ues);
        }

        this.accumulatedTime += ues;
        this.wholeTicks = (int) (this.accumulatedTime / 33.333332F);
        this.accumulatedTime -= (float) this.wholeTicks * 33.333332F;
        boolean enable = this.wholeTicks > 0;
        // The clock is given the number of ticks due this frame, including zero.
        this.clock.addSample(this.wholeTicks);
        if (enable) {
            this.beginTick();
        }

        if (this.isWindowed()) {
            // Input is polled after beginTick and before the ticks, so this frame's key and mouse
            // events reach input before the ticks run.
            this.pollInput(ues);
        }

        // wholeTicks drops only after each tick, so getWholeTicks called during a tick counts the
        // current one: 2 during the first of two ticks.
        for (int ticksRun = 0; this.wholeTicks > 0; --this.wholeTicks) {
            this.tick();
            ++ticksRun;
        }

        // Taken after the remainder is carried, so it stays below 1 for non-negative time; 3.33 ms
        // left gives 0.1.
        this.partialTick = this.accumulatedTime / 33.333332F;
        if (enable) {
            this.endTick();
        }
    }

    public int getWholeTicks() {
        return this.wholeTicks;
    }

    /**
     * Built with 60 and fed the wall time of each tick call; getAverageFrameTime returns its mean.
     */
    private RollingStats fpsCounter = new RollingStats(60);

    /**
     * Matches a caret-delimited run that contains no backslash, such as ^abc^; logChat removes
     * these runs before resolving escapes.
     */
    private static final Pattern newlinePattern = Pattern.compile("\\^[^\\\\]+?\\^");

    /**
     * Matches a backslash and the character after it; the $1 replacement keeps only that
     * character, so \^ becomes ^.
     */
    private static final Pattern escapePattern = Pattern.compile("\\\\(.)");

    /**
     * One fixed 33.33 ms step: logged items are attached first, then the UI, downloads, server
     * session, pings and handshake timeout advance in that order. An exception is logged and
     * counts as a failed tick; the fourth failure in a row throws GameException out of layout. The
     * tick's duration and count are recorded whether it succeeded or failed.
     */
    private void tick() {
        double start = Clock.now();
        try {
            this.attachLoggedItems();
            this.uiManager.tick();
            this.chunkTransfer.update();
            this.serverSession.tick();
            this.pingManager.updatePings();
            if (this.versionHandshake != null) {
                this.versionHandshake.checkTimeout();
            }

            this.frameErrors = 0;
        } catch (Exception e) {
            ++this.frameErrors;
            LOGGER.error(new StringBuilder("[AG] Error ").append(this.frameErrors).toString(), e);
            if (this.frameErrors >= 4) {
                LOGGER.error("[AG] Fatal");
                throw new GameException(e);
            }
        }

        double elapsed = Clock.now() - start;
        this.fpsCounter.add(elapsed);

        ++this.tickCount;
        // Network statistics are collected only where a frame timer exists, which is the windowed
        // game, and only while the dispatcher is open.
        if (this.frameTimer != null && this.client != null) {
            this.frameTimer.updateTotals(this.client.getStatistics());
        }

    }

    /**
     * The attach commands executed since the last tick. Their items join the game at the start of
     * the next tick, outside any update of the world.
     */
    public List getCommandLog() {
        return this.commandLog;
    }

    private void attachLoggedItems() {
        // An item attaching here may execute further attach commands, so those wait for the next
        // tick.
        List logged = this.commandLog;
        this.commandLog = new ArrayList();
        // Commands run in the order they were logged.
        for (int i = 0; i < logged.size(); i++) {
            ((AttachItemCommand) logged.get(i)).attach();
        }
    }

    public double getAverageFrameTime() {
        return this.fpsCounter.mean();
    }

    public int getTickCount() {
        return this.tickCount;
    }

    /**
     * Outside the server role, incoming messages are flushed once per frame that has ticks, before
     * the first tick.
     */
    private void beginTick() {
        if (!this.isServer() && this.client != null) {
            this.client.flushIncoming();
        }

    }

    /**
     * Outside the server role, the state update is queued after the ticks and outgoing messages
     * are then flushed, so the update leaves in the same frame.
     */
    private void endTick() {
        if (!this.isServer()) {
            this.serverSession.sendStateUpdate();
            if (this.client != null) {
                this.client.flushOutgoing();
            }
        }

    }

    public DownloadHandler getNetworkState() {
        return this.chunkTransfer;
    }

    public ServerConnectionHandler getScreenState() {
        return this.connectionHandler;
    }

    public ServerSession getServerState() {
        return this.serverSession;
    }

    public PingManager getPlayerState() {
        return this.pingManager;
    }

    public ItemSyncHandler getAudio() {
        return this.itemSyncHandler;
    }

    public PortForwardManager getTitleState() {
        return this.portForwardManager;
    }

    public StatsTracker getFrameTimer() {
        return this.frameTimer;
    }

    /**
     * Draws the splash or the UI using the partialTick from the last layout; GlDraw.flush runs in
     * both cases.
     */
    @Override
    public final void renderFrame() {
        if (this.splashTimer != null) {
            this.renderSplash();
        } else {
            this.uiManager.render(this.partialTick);
        }

        GlDraw.flush();
    }

    /**
     * The first call warms up text rendering, renders one UI frame at zero progress and starts the
     * wall clock that layout uses to run the splash timer down. After that the logo's alpha is
     * remapped from the 0.01 to 0.2 range of progress to 0 to 1 in the first half, and from the
     * 0.8 to 0.92 range to 1 to 0 in the second half.
     */
    private void renderSplash() {
        if (!this.splashStarted) {
            // a hidden dialog holding every printable character warms up text rendering
            (new ConfirmDialog(null, null, "Title",
                    "[]\\;',./{}|:\"<>? \tabcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ`1234567890-=~!@#$%^&*()_+",
                    false)).getWindow().setVisible(false);
            this.uiManager.render(0.0F);
            this.splashStarted = true;
            this.splashStartTime = Clock.now();
        }

        float factor = this.splashTimer.getElapsedFraction();
        float alpha = 1;
        if (factor < 0.5F) {
            alpha = MathUtils.remap(factor, 0.01F, 0.2F, 0, 1);
        } else {
            alpha = MathUtils.remap(factor, 0.8F, 0.92F, 1, 0);
        }

        GlDraw.setColor(RgbaColor.BLACK);
        // The logo is drawn centred in the 1024×768 virtual screen, over a black fill of the whole
        // screen.
        GlDraw.fillRect(0, 0, 1024, 768);
        GlDraw.setColorAlpha(RgbaColor.WHITE, alpha);
        GlDraw.pushMatrix();
        GlDraw.translateBy((1024 - this.splashLogo.getWidth()) / 2, (768 - this.splashLogo.getHeight()) / 2);
        this.splashLogo.drawAll();
        GlDraw.popMatrix();
    }

    public AudioManager getRenderer() {
        return this.renderer;
    }

    public MessageDispatcher getClient() {
        return this.client;
    }

    /**
     * Only the windowed game has a chat log, so in other roles messages are dropped. Caret runs
     * are stripped before escapes are resolved: "hi ^x^there \^" is written as "hi there ^".
     */
    public void logChat(String message) {
        if (this.chatLog != null) {
            message = newlinePattern.matcher(message).replaceAll("");
            message = escapePattern.matcher(message).replaceAll("$1");
            this.chatLog.writeLine(message);
        }
    }

    /**
     * Lists the game's own lookup first, then the current round's lookup when a round is loaded;
     * changeDisplayMode unloads and reloads textures in each one.
     */
    public List collectLookups() {
        List list = new ArrayList();
        list.add(this.getResources());
        if (this.getUiManager() != null) {
            RoundState round = this.getUiManager().getPlayState().getLevel();
            if (round != null) {
                list.add(round.getLookup());
            }
        }

        return list;
    }

    /**
     * Every texture pack is unloaded and the id pools flushed before the mode switch. Afterwards
     * the display size and gamma are applied again, each lookup's images and data are reloaded at
     * the requested quality, and the current round is told last. An LWJGLException from the switch
     * propagates with the textures already unloaded.
     */
    public void changeDisplayMode(DisplayMode mode, boolean fullscreen, boolean vsync, TextureQuality g) throws LWJGLException {
        LOGGER.info("changing display mode; initial = " + this.getController().getDisplayMode());
        GlDraw.setTexture(null);
        List lookups = this.collectLookups();
        Iterator iterator = lookups.iterator();

        ExceptionSafeLookup lookup;
        while (iterator.hasNext()) {
            lookup = (ExceptionSafeLookup) iterator.next();
            lookup.getTextureManager().unloadAllPacks();
        }

        IntIdPool.flushAll();
        this.getController().setDisplayMode2(mode, PIXEL_FORMAT, fullscreen, vsync);
        LOGGER.info("changed display mode; now = " + this.getController().getDisplayMode());
        this.refreshDisplaySize();
        this.getController().setGamma(this.options.getDisplaySettings().getGamma());
        iterator = lookups.iterator();

        while (iterator.hasNext()) {
            lookup = (ExceptionSafeLookup) iterator.next();
            lookup.getTextureManager().setQuality(g);
            lookup.getTextureManager().reloadImages();
            lookup.getDataManager().reload();
        }

        if (this.getUiManager() != null) {
            RoundState round = this.getUiManager().getPlayState().getLevel();
            if (round != null) {
                round.onDisplayChanged();
            }
        }

    }

    /**
     * Maps the fixed 1024×768 virtual screen onto the real display, letterboxed unless fullscreen.
     * The display mode's size is checked against the GL query, whose entries 2 and 3 are read as
     * width and height. A difference under 150 pixels takes the GL value, a larger one keeps the
     * mode's: a 1280×800 mode with GL reporting 1280×780 uses 1280×780.
     */
    final void refreshDisplaySize() {
        GlDraw.initialize();
        DisplayMode mode = this.getController().getDisplayMode();
        boolean letterbox = !this.options.getDisplaySettings().isFullscreen();
        int displayWidth = mode.getWidth();
        int displayHeight = mode.getHeight();

        try {
            FloatBuffer viewport = BufferUtils.createFloatBuffer(16);
            GL11.glGetFloat(2978, viewport);
            int glWidth = Math.round(viewport.get(2));
            int glHeight = Math.round(viewport.get(3));
            float widthErr = Math.abs(displayWidth - glWidth);
            float heightErr = Math.abs(displayHeight - glHeight);
            if (widthErr != 0 || heightErr != 0) {
                LOGGER.warn("Inconsistent displaySize: " + displayWidth + " x " + displayHeight + " vs " + glWidth + " x " + glHeight);
            }

            if (widthErr != 0 && widthErr < 150) {
                LOGGER.warn("Correcting displayWidth: " + displayWidth + " -> " + glWidth);
                displayWidth = glWidth;
            }

            if (heightErr != 0 && heightErr < 150) {
                LOGGER.warn("Correcting displayHeight: " + displayHeight + " -> " + glHeight);
                displayHeight = glHeight;
            }
        } catch (Throwable e) {
            LOGGER.error(e, e);
        }

        GlDraw.setViewport(displayWidth, displayHeight, 1024, 768, letterbox);
    }

    /**
     * Drains every queued LWJGL keyboard and mouse event, converting mouse positions to virtual
     * coordinates. While the splash shows, any press hides it and is not passed on; releases are
     * still delivered.
     */
    private void pollInput(float tpf) {
        this.input.tick(tpf);

        int key;
        boolean pressed;
        while (Keyboard.next()) {
            key = Keyboard.getEventKey();
            char character = Keyboard.getEventCharacter();
            pressed = Keyboard.getEventKeyState();
            boolean replay = Keyboard.isRepeatEvent();
            if (this.splashTimer == null || !pressed) {
                this.input.onKeyEvent(key, character, pressed, replay);
            } else {
                this.hideSplash();
            }
        }

        if (Mouse.isCreated()) {
            while (Mouse.next()) {
                key = Mouse.getEventButton();
                int mouseX = Mouse.getEventX();
                int mouseY = Mouse.getEventY();
                int dWheel = Mouse.getEventDWheel();
                pressed = Mouse.getEventButtonState();
                int x = GlDraw.toVirtualX(mouseX);
                int y = GlDraw.toVirtualY(mouseY);
                if (this.splashTimer == null || !pressed) {
                    this.input.onMouseEvent(key, pressed, x, y, dWheel);
                } else {
                    this.hideSplash();
                }
            }

            // The mouse is grabbed only while the window is visible, the UI is in a game state and
            // input is idle; setMouseGrab is called only when this changes.
            boolean grab = this.getController().isVisible() && this.uiManager.isInGameState() && this.input.isIdle();
            if (grab != Mouse.isGrabbed()) {
                this.setMouseGrab(grab);
            }
        }

        // Clears the suppression that setActive set, at the end of the first poll after the window
        // is visible again.
        if (this.getController().isVisible() && inputSuppressed) {
            inputSuppressed = false;
        }

    }

    private void setMouseGrab(boolean grabbed) {
        try {
            Mouse.setGrabbed(grabbed);
        } catch (Throwable e) {
            LOGGER.error(e, e);
        }

    }

    @Override
    public void setActive(boolean active) {
        // Any focus change, gained or lost, suppresses URL opening and resets input state. The
        // client state's fire delay restarts, whichever way focus went.
        inputSuppressed = true;
        this.input.reset();
        // With mute on focus loss enabled, sound is switched on or off to match focus.
        if (this.getOptions().getDisplaySettings().isMuteOnFocusLoss()) {
            if (active) {
                this.renderer.setSoundEnabled(true);
            } else {
                this.renderer.setSoundEnabled(false);
            }
        }

        if (this.getUiManager() != null && this.getUiManager().getPlayState() != null) {
            this.getUiManager().getPlayState().fireTimer.reset();
        }

        // The mouse is released on every focus change; pollInput grabs it again once its
        // conditions hold.
        this.setMouseGrab(false);
    }

    /**
     * Removes the applet launching marker and schedules deletion at JVM exit if the delete fails;
     * errors are only logged.
     */
    private static void deleteLockFile() {
        try {
            if (appletLaunchingFile.exists() && !appletLaunchingFile.delete()) {
                appletLaunchingFile.deleteOnExit();
            }
        } catch (Exception e) {
            LOGGER.error(e, e);
        }

    }

    /**
     * Removes the startup marker files and hides the install4j launcher splash, logging each
     * failure without stopping the rest. Once displayProgressFile is gone, the next runGame
     * attempts fullscreen again.
     */
    @Override
    public void onResize() {
        try {
            if (displayProgressFile.exists() && !displayProgressFile.delete()) {
                displayProgressFile.deleteOnExit();
            }

            deleteLockFile();

            try {
                SplashScreen.hide();
            } catch (Throwable e) {
                LOGGER.warn("Failed to hide splash", e);
            }
        } catch (Exception e) {
            LOGGER.error(e, e);
        }

    }

    /**
     * The controller is stopped even if clearing the music throws; that exception still propagates
     * afterwards.
     */
    @Override
    public void dispose() {
        LOGGER.info("Are you sure you want to quit?");

        try {
            this.getUiManager().changeMusic(null);
        } finally {
            this.getController().stop();
        }

    }

    /**
     * Cleanup tasks that onHide runs last, in the order they were added.
     */
    private List runnables = new ArrayList();

    static {
        // The editor layout is used only when both sibling folders are present; otherwise the
        // paths are taken relative to the working directory. Every path here is relative, so all
        // of them depend on the directory the process starts in.
        File resources = new File("../AltitudeResources/resources");
        editorAvailable = resources.exists() && new File("../AltEdit").isDirectory();
        if (editorAvailable) {
            resourcesDir = resources;
            derivedResourcesDir = new File(resources, "_derived");
            editorDir = new File("../AltitudeResources/editor");
            mapsDir = new File("../AltitudeResources/maps");
            certificateFile = new File("build/save/secure/altitude.cer");
        } else {
            resourcesDir = new File("__edit_resources");
            derivedResourcesDir = new File("resources");
            editorDir = new File("editor");
            mapsDir = new File("maps");
            certificateFile = new File("altitude.cer");
        }

        // These paths are the same in both layouts, except that editorMapsDir and iconsDir follow
        // editorDir.
        editorMapsDir = new File(editorDir, "maps");
        optionsFile = new File("config/options.xml");
        appletLaunchingFile = new File("config/_applet_launching.tmp");
        displayProgressFile = new File("config/_display_progress.tmp");
        officialMapListFile = new File("official_map_list.xml");
        recentMapsFile = new File("config/recently_played_maps.xml");
        chatLogFile = new File("config/chat_log.txt");
        oldChatLogFile = new File("config/chat_log_old.txt");
        iconsDir = new File(editorDir, "icons");
    }

    public void addCleanupTask(Runnable runnable) {
        this.runnables.add(runnable);
    }

    /**
     * Builds the player's DataCache from the session. If that throws, a DataCache built from an
     * empty map is installed instead. While a level test holds the lock, either one is refused.
     */
    public void initFsmWith(VaporConnection serverHandle) {
        try {
            this.setFsm(new DataCache(serverHandle, this, this.uiManager.getPlayState().getInputController()));
        } catch (Exception e) {
            LOGGER.error(e, e);
            this.setFsm(new DataCache(new HashMap(), this, this.uiManager.getPlayState().getInputController()));
        }

    }

    /**
     * Installs the cache and notifies the play state unless locked; a null cache clears dataCache
     * without any notification.
     */
    private void setFsm(DataCache fsm) {
        if (this.fsmLocked) {
            LOGGER.warn("Cannot override FSM");
        } else {
            this.dataCache = fsm;
            if (fsm != null) {
                this.uiManager.getPlayState().onNetworkReady(fsm);
            }

        }
    }

    /**
     * Flushes the cache before dropping it; does nothing when none is set.
     */
    public void clearFsm() {
        if (this.dataCache != null) {
            this.dataCache.flush();
            this.dataCache = null;
        }

    }

    /**
     * Needs a session. The disconnect dialog is suppressed and dataCache is flushed and cleared
     * before the session is shut down.
     */
    public void resetGame() {
        this.uiManager.setSuppressDisconnectDialog(true);
        this.uiManager.setConnected(false);
        this.clearFsm();
        this.uiManager.getPlayState().getInputController().clear();
        this.session.shutdown();
    }

    /**
     * Shutdown for every role. A windowed game also clears its data, shuts the session, disposes
     * the UI, and saves options unless a ScaledPanel window is open or it is a level test. Then
     * the chat log is closed, the dispatcher is flushed and closed, audio stops, static state is
     * unloaded for a restart, the display is destroyed, and cleanup tasks run last.
     */
    @Override
    public void onHide() {
        if (this.isWindowed()) {
            LOGGER.info("Cleaning up altitude!");
            this.clearFsm();
            if (this.session != null) {
                this.session.shutdown();
            }

            if (this.uiManager != null) {
                this.uiManager.dispose();
            }

            if (!this.hasEditorSession() && !this.isLevelTest()) {
                this.saveOptions();
            }
        }

        if (this.chatLog != null) {
            this.chatLog.close();
        }

        if (this.client != null) {
            this.client.flushOutgoing();
            this.client.close();
        }

        if (this.renderer != null) {
            this.renderer.stopAudio();
        }

        // With the restart property set, window and LWJGL global state is torn down so a new
        // instance can start in the same JVM.
        if ("true".equals(System.getProperty("em.launch.restart"))) {
            LOGGER.info("Altitude preparing for restart...");
            this.unloadStatic();
        }

        if (this.isWindowed()) {
            Display.destroy();
        }

        Iterator iterator = this.runnables.iterator();

        while (iterator.hasNext()) {
            Runnable runnable = (Runnable) iterator.next();
            runnable.run();
        }

    }

    private void unloadStatic() {
        if (this.isWindowed()) {
            LOGGER.info("Unloading static...");
            WindowManager.clearInstance();
            if (org.lwjgl.openal.AL.isCreated()) {
                org.lwjgl.openal.AL.destroy();
            }

            Display.destroy();
            this.clearLwjglReferences();
        }
    }

    // clears LWJGL's thread-local context caches so the library can be started again in this JVM
    private void clearLwjglReferences() {
        try {
            Class ctx = GLContext.class;
            String[] fieldNames = new String[]{"thread_cache_entries", "current_capabilities"};
            String[] names = fieldNames;
            int count = fieldNames.length;

            for (int index = 0; index < count; ++index) {
                String field = names[index];
                // Each field is read by reflection and holds a ThreadLocal, so setting it clears
                // only the calling thread's value.
                Field local = ctx.getDeclaredField(field);
                local.setAccessible(true);
                ThreadLocal threadLocal = (ThreadLocal) local.get(null);
                threadLocal.set(null);
            }
        } catch (Throwable e) {
            LOGGER.error("Failed to clean up LWJGL references");
            LOGGER.error(e, e);
        }

    }

    /**
     * Loads options, falling back to defaults when the file is missing or unreadable, installs the
     * update locator and marks the state unconnected. The JVM exits as soon as runGame returns,
     * whatever the outcome.
     */
    private static void launchClient(UpdateLocator serverProvider) {
        ConfigurationBundle options;
        if (!optionsFile.exists()) {
            LOGGER.info("Creating default options: " + optionsFile.toString());
            options = new ConfigurationBundle();
        } else {
            try {
                options = (ConfigurationBundle) XmlUtils.loadObject(optionsFile, ConfigurationBundle.SERIALIZER);
            } catch (Exception e) {
                LOGGER.error("Failed to load options", e);
                options = new ConfigurationBundle();
            }
        }

        options.getSessionState().setSession(serverProvider);
        options.getSessionState().setConnected(false);
        runGame(new Game(options));
        LOGGER.info("client exit");
        System.exit(0);
    }

    /**
     * An explicit window size overrides the resolved display mode. If creating the DisplayManager
     * throws, a video driver window is shown and polled every 50 ms until it closes; if the
     * running loop throws, a crash dialog is polled the same way, flagged when the error is an
     * OutOfMemoryError.
     */
    public static void runGame(Game client) {
        Thread.setDefaultUncaughtExceptionHandler(new ExitHook(client));
        DisplaySettings options = client.getOptions().getDisplaySettings();
        DisplayMode displayMode = resolveDisplayMode(options);
        if (!Comparisons.equalNullSafe(options.getWindowSize(), DisplaySettings.AUTO_SIZE)) {
            displayMode = new DisplayMode(options.getWindowSize().width, options.getWindowSize().height);
            LOGGER.info("overrideResolution=" + displayMode.getWidth() + "x" + displayMode.getHeight());
        }

        boolean fullscreen = options.isFullscreen();
        boolean vsync = options.isResizable();
        ByteBuffer[] buffer = loadIconBuffers();
        // A fullscreen start writes a 4-byte marker that onResize deletes. Finding it still
        // present means an earlier fullscreen start never got that far, so this launch goes
        // windowed and records that in the options.
        if (fullscreen) {
            if (displayProgressFile.exists()) {
                LOGGER.warn("Falling back to windowed mode; " + displayProgressFile + " exists");
                fullscreen = false;
                options.setFullscreen(fullscreen);
            } else {
                try {
                    if (displayProgressFile.getParentFile() != null) {
                        displayProgressFile.getParentFile().mkdirs();
                    }

                    StreamUtil.writeBytes(new byte[4], displayProgressFile);
                } catch (Exception e) {
                    LOGGER.error(e, e);
                }
            }
        }

        DisplayManager manager;
        try {
            manager = new DisplayManager(client, displayMode, PIXEL_FORMAT, fullscreen, vsync, buffer);
        } catch (Throwable e) {
            LOGGER.error("Display initialization failed, drivers do not support OpenGL", e);
            configureLookAndFeel();
            VideoDriverFrame info = new VideoDriverFrame(loadIconImage());

            while (info.isShown()) {
                ThreadFactory.sleep(50);
            }

            return;
        }

        try {
            manager.run();
        } catch (Throwable e) {
            LOGGER.error("Game loop disrupted", e);
            boolean outOfMemory = e instanceof OutOfMemoryError;
            configureLookAndFeel();
            CrashReportDialog frame = new CrashReportDialog(null, loadIconImage(), outOfMemory);

            while (frame.isDialogVisible()) {
                ThreadFactory.sleep(50);
            }
        }

    }

    public static String buildMapUrl(Version version) {
        StringBuilder path = new StringBuilder();
        path.append("maps.mapserver.example").append("/");
        path.append(version.toString());
        return path.toString();
    }

    /**
     * Reads the raw 32×32 RGBA icon and returns null if that fails; the dialogs receive whichever
     * value results.
     */
    public static Image loadIconImage() {
        BufferedImage icon = null;
        try {
            byte[] raw = StreamUtil.readAllBytes(new File(iconsDir, "game32x32.rgba"));
            BufferedImage image = ImageUtils.bytesToRgbaImage(raw, 32, 32);
            icon = image;
        } catch (Exception e) {
            LOGGER.warn(e, e);
        }

        return icon;
    }

    /**
     * Icon sizes depend on the platform: 32 on Linux, 128 on macOS, 32 and 16 on Windows. Any
     * other platform, or a file that can't be mapped, gives null.
     */
    private static ByteBuffer[] loadIconBuffers() {
        ByteBuffer[] result;
        try {
            switch (LWJGLUtil.getPlatform()) {
                case LWJGLUtil.PLATFORM_LINUX:
                    result = new ByteBuffer[]{StreamUtil.mapFile(new File(iconsDir, "game32x32.rgba"), false)};
                    break;
                case LWJGLUtil.PLATFORM_MACOSX:
                    result = new ByteBuffer[]{StreamUtil.mapFile(new File(iconsDir, "game128x128.rgba"), false)};
                    break;
                case LWJGLUtil.PLATFORM_WINDOWS:
                    result = new ByteBuffer[]{StreamUtil.mapFile(new File(iconsDir, "game32x32.rgba"), false), StreamUtil.mapFile(new File(iconsDir, "game16x16.rgba"), false)};
                    break;
                default:
                    throw new IllegalStateException("Unsupported platform");
            }
        } catch (Exception e) {
            LOGGER.error("Failed to load icons");
            LOGGER.error(e, e);
            result = null;
        }

        return result;
    }

    /**
     * An explicit display size is looked up among the modes returned for the colour depth, and the
     * first mode with exactly that width and height wins. With the auto size or no exact match,
     * the mode DisplayManager finds for 1024×768 is used.
     */
    public static DisplayMode resolveDisplayMode(DisplaySettings options) {
        DisplayMode match = null;
        boolean fullscreen = options.isFullscreen();
        int depth = options.getColorDepth();
        Dimension resolution = options.getDisplaySize();
        if (!Comparisons.equalNullSafe(resolution, DisplaySettings.AUTO_SIZE)) {
            Iterator iterator = DisplayManager.getModesForFrequency(depth).iterator();

            while (iterator.hasNext()) {
                DisplayMode mode = (DisplayMode) iterator.next();
                if (mode.getWidth() == resolution.width && mode.getHeight() == resolution.height) {
                    match = mode;
                    break;
                }
            }
        }

        if (match == null) {
            match = DisplayManager.findDisplayMode(new Dimension(1024, 768), depth, fullscreen);
        }

        return match;
    }

    /**
     * playerId prints as -999 until a play state exists.
     */
    @Override
    public String toString() {
        int playerId = -999;
        if (this.getUiManager() != null && this.getUiManager().getPlayState() != null) {
            playerId = this.getUiManager().getPlayState().getPlayerId();
        }

        return new StringBuilder("AltGame[").append("instance=").append(this.instanceId).append(", ").append("port=").append(this.getPortSetting().getPort()).append(", ").append("playerId=").append(playerId).append("]").toString();
    }

    /**
     * The lock file in the temp directory allows one running client at a time, and finally
     * releases it even if launchClient throws. A second instance only logs and deletes the
     * launching marker. Any error escaping the launch opens a crash dialog, with the out-of-memory
     * flag set only for OutOfMemoryError.
     */
    public static void runWithLock(UpdateLocator serverProvider, String[] args) {
        try {
            File lockFile = new File(System.getProperty("java.io.tmpdir"), "altitude-game-run-lock.tmp");
            InstanceLock lock = new InstanceLock(lockFile);
            if (lock.acquire()) {
                try {
                    launchClient(serverProvider);
                } finally {
                    lock.release();
                }
            } else {
                LOGGER.info(new StringBuilder("Altitude is already running, failed to acquire lock: ").append(lockFile).toString());
                deleteLockFile();
            }
        } catch (OutOfMemoryError major) {
            LOGGER.error("Out of memory running client", major);
            configureLookAndFeel();
            new CrashReportDialog(null, loadIconImage(), true);
        } catch (Throwable major) {
            LOGGER.error("Error running client", major);
            configureLookAndFeel();
            new CrashReportDialog(null, loadIconImage(), false);
        }
    }

    public VoteManager getInputHandler() {
        return this.inputHandler;
    }

    /**
     * Needs dataCache, since getLevelState reads it. Copies minutes played and the kill/death
     * ratio into conversion stats: the PUR pair when the relay reports a valid user and game, plus
     * one pair for each level threshold reached. Level 9, for example, fills the 2, 4, 6 and 8
     * pairs.
     */
    public void updateAchievements() {
        if (this.getSession() != null && this.getSession().getRelay().isUserValid() && this.getSession().getRelay().isGameValid()) {
            this.applyMinutesStat(StatKey.CONV_MP_PUR);
            this.applyKdStat(StatKey.CONV_KD_PUR);
        }

        int count = this.getLevelState().getLevel().getNumber();
        if (count >= 2) {
            this.applyMinutesStat(StatKey.CONV_MP_2);
            this.applyKdStat(StatKey.CONV_KD_2);
        }

        if (count >= 4) {
            this.applyMinutesStat(StatKey.CONV_MP_4);
            this.applyKdStat(StatKey.CONV_KD_4);
        }

        if (count >= 6) {
            this.applyMinutesStat(StatKey.CONV_MP_6);
            this.applyKdStat(StatKey.CONV_KD_6);
        }

        if (count >= 8) {
            this.applyMinutesStat(StatKey.CONV_MP_8);
            this.applyKdStat(StatKey.CONV_KD_8);
        }

        if (count >= 11) {
            this.applyMinutesStat(StatKey.CONV_MP_11);
            this.applyKdStat(StatKey.CONV_KD_11);
        }

        if (count >= 16) {
            this.applyMinutesStat(StatKey.CONV_MP_16);
            this.applyKdStat(StatKey.CONV_KD_16);
        }

        if (count >= 21) {
            this.applyMinutesStat(StatKey.CONV_MP_21);
            this.applyKdStat(StatKey.CONV_KD_21);
        }

        if (count >= 30) {
            this.applyMinutesStat(StatKey.CONV_MP_30);
            this.applyKdStat(StatKey.CONV_KD_30);
        }

        if (count >= 40) {
            this.applyMinutesStat(StatKey.CONV_MP_40);
            this.applyKdStat(StatKey.CONV_KD_40);
        }

        if (count >= 50) {
            this.applyMinutesStat(StatKey.CONV_MP_50);
            this.applyKdStat(StatKey.CONV_KD_50);
        }

        if (count >= 60) {
            this.applyMinutesStat(StatKey.CONV_MP_60);
            this.applyKdStat(StatKey.CONV_KD_60);
        }

    }

    public void applyKdStat(IntRangeEntry cstat) {
        if (this.dataCache == null || cstat.getId() != 181) {
            LOGGER.warn("invalid cstat: " + cstat + ", " + this.dataCache, new RuntimeException());
            return;
        }

        RangedValue stat = this.getLevelState().getStat(cstat);
        // A stat that already holds a value is never overwritten, so repeated calls keep the first
        // value written.
        if (stat.getValue() != 0) {
            return;
        }

        double kills = 0;
        double deaths = 0;

        PlaneType[] planes = PlaneType.values;
        for (int index = 0; index < planes.length; ++index) {
            PlaneType plane = planes[index];
            kills += (double) this.getLevelState().getStat(plane, ScoreStat.KILLS).getValue();
            deaths += (double) this.getLevelState().getStat(plane, ScoreStat.DEATHS).getValue();
        }

        if (deaths < 1) {
            deaths = 1;
        }

        int ratio = (int) Math.round(20.0 * kills / deaths);
        if (ratio != 0) {
            stat.setValue(ratio);
        }

    }

    /**
     * Same rules as applyKdStat for id 180: copies MINUTES_PLAYED once. While no minutes are
     * recorded the stat stays 0, so a later call can still fill it.
     */
    public void applyMinutesStat(IntRangeEntry cstat) {
        if (this.dataCache == null || cstat.getId() != 180) {
            LOGGER.warn("invalid cstat: " + cstat + ", " + this.dataCache, new RuntimeException());
            return;
        }

        RangedValue stat = this.getLevelState().getStat(cstat);
        if (stat.getValue() != 0) {
            return;
        }

        int minutes = this.getLevelState().getStat(StatKey.MINUTES_PLAYED).getValue();
        if (minutes != 0) {
            stat.setValue(minutes);
        }

    }

    /**
     * Disconnects the session, closes and reopens the dispatcher on the current port, and starts
     * the connection check again; a windowed game whose port is taken gets the invalid-port dialog
     * instead. client must be open beforehand, since it is closed without a null check.
     */
    public void reconnect() {
        if (this.session != null) {
            this.session.disconnect();
        }

        this.session = null;
        this.client.close();
        this.client = null;

        try {
            this.openServer(this.options.getPortSetting().getPort());
        } catch (Exception e) {
            LOGGER.error(e, e);
        }

        if (this.isWindowed() && this.client == null) {
            this.showInvalidPortDialog();
        } else {
            this.startTitleScreen();
        }

    }

    public VersionHandshake getVersionHandshake() {
        return this.versionHandshake;
    }

    /**
     * The chat log file writer; null unless windowed.
     */
    public ChatLog getChatLog() {
        return this.chatLog;
    }
}
