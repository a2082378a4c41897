/*
 * Starts and supervises a set of game servers listed in an XML launcher config, showing logs in
 * either a Swing window or the console. The constructor does everything in order: pick headless
 * mode, load the config (exiting if it lists no servers), load the ban list, resolve the bind
 * address, set up the update checker and run a first check, create the ServerManager, then enter
 * runLoop. runLoop polls every half second and saves a dirty ban list at most every 30 seconds. It
 * leaves only through restartLauncher, which stops everything, starts a relauncher process and
 * exits.
 */
package unnamed;

import em.entry.EntryServerLauncher;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.text.Document;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

public class ServerLauncher {
    static final Logger log = Logger.getLogger(ServerLauncher.class);
    /**
     * These paths are relative to the working directory.
     */
    public static final File serversDir = new File("servers");
    public static final File launcherConfigFile = new File(serversDir, "launcher_config.xml");
    public static final File banListFile = new File(serversDir, "ban_list.xml");
    private Version serverSource;
    private String[] args;
    private ServerLauncherConfig launcherConfig;
    private HostAddress updateServer;
    private UpdateChecker updater;
    private ServerManager serverManager;
    private ExpiringCache banList;
    /**
     * Starts at 0, so the first time the loop finds the ban list dirty it saves at once.
     */
    private long lastBanSave;
    /**
     * Stays null when the config name is empty or fails to resolve.
     */
    private InetAddress bindAddress;
    /**
     * Makes sure the all-servers-stopped warning is logged only once.
     */
    private boolean shutdownWarned;
    private boolean headless;
    JFrame frame;
    TrayHandler trayIcon;
    JTextArea logArea;
    JScrollPane logScroll;
    private JScrollBar logScrollBar;
    /**
     * Non-null while minimized to the tray; restoreWindow removes the icon held here and clears
     * it.
     */
    Object trayState;

    public ServerLauncher(UpdateLocator provider, String[] args) {
        // Headless if the environment has no display or if any argument equals "-noui", ignoring
        // case.
        headless = GraphicsEnvironment.isHeadless();
        for (String arg : args) {
            if (arg.equalsIgnoreCase("-noui")) {
                headless = true;
            }
        }
        // The window and its log appender are created before the config is loaded, so messages
        // from loading already appear in the log area.
        if (headless) {
            LogConfigurator.configureConsole(new LogFormatter());
        } else {
            ErrorLog.installLookAndFeel();
            createWindow();
        }
        serverSource = provider.getLocalVersion();
        this.args = args;
        loadLauncherConfig(provider);
        // fatalError exits the process, so the code below can count on at least one server entry.
        // If the file was missing and the default config just written has no entries, the user is
        // sent to the configurator here.
        if (launcherConfig.getEntries().size() == 0) {
            String message = "No servers specified in ";
            fatalError(message +
                FileUtils.getCanonicalPathSafe(launcherConfigFile) +
                "\nRun 'Server Configurator' to create a launchable server " + "config.");
        }
        loadBanList();
        // Runs after the config loads, because it reads the config's name.
        resolveBindAddress();
        try {
            log.info("Resolving update server " + VaporConnection.serverHost);
            updateServer = VaporConnection.createDefaultAddress();
            log.info("Update server is " + updateServer);
            // A failure here is fatal, so updater is non-null from this point on.
            updater = new UpdateChecker(this, updateServer, provider, bindAddress,
                launcherConfig.getPort());
        } catch (Exception e) {
            log.error("ServerLauncher update initialization failed", e);
            fatalError("ServerLauncher update initialization failed, exiting.");
        }
        try {
            // A failed first check is only logged and startup goes on; a downloaded update
            // restarts before any server starts.
            UpdateResult initialResult = updater.checkForUpdate();
            log.info("Initial update check result: " + initialResult);
            if (initialResult == UpdateResult.DOWNLOADED_NEW_UPDATE) {
                restartLauncher();
                return;
            }
        } catch (Exception e) {
            log.error("Problem performing initial update check", e);
        }
        try {
            // A failure here is fatal, so runLoop always has a serverManager.
            serverManager = new ServerManager(updateServer, serverSource, banList,
                bindAddress, launcherConfig.getEntries());
        } catch (Exception e) {
            log.error("ServerLauncher server initialization failed", e);
            fatalError("ServerLauncher server initialization failed, exiting.");
        }
        runLoop();
    }

    private void loadLauncherConfig(UpdateLocator provider) {
        ServerLauncherConfigSerializer configSerializer =
            new ServerLauncherConfigSerializer(provider);
        log.info("Loading ServerLauncher config: " +
            FileUtils.getCanonicalPathSafe(launcherConfigFile));
        // A missing file gets a default config, and a failed write of it is only logged. A file
        // that fails to load is replaced in memory by a default, and the file is left as it is.
        if (!launcherConfigFile.exists()) {
            launcherConfig = new ServerLauncherConfig();
            log.info("Launcher config does not exist, creating default config: " +
                FileUtils.getCanonicalPathSafe(launcherConfigFile));
            try {
                XmlUtils.saveObject(launcherConfigFile, launcherConfig, configSerializer);
            } catch (Exception e) {
                log.error("Failed to create default launcher config", e);
            }
        } else {
            try {
                launcherConfig =
                    (ServerLauncherConfig) XmlUtils.loadObject(launcherConfigFile, configSerializer);
            } catch (Exception e) {
                log.error("Failed to load ServerLauncher config from " +
                    FileUtils.getCanonicalPathSafe(launcherConfigFile), e);
                launcherConfig = new ServerLauncherConfig();
            }
        }
    }

    private void resolveBindAddress() {
        try {
            // An empty name leaves bindAddress null; a lookup failure is logged and also leaves it
            // null.
            if (launcherConfig.getName().length() > 0) {
                bindAddress = InetAddress.getByName(launcherConfig.getName());
            }
        } catch (Exception e) {
            log.error(e, e);
            bindAddress = null;
        }
    }

    private void loadBanList() {
        log.info("Loading ban list: " + FileUtils.getCanonicalPathSafe(banListFile));
        if (!banListFile.exists()) {
            banList = new ExpiringCache();
            log.info("Ban list does not exist, creating empty ban list: " +
                FileUtils.getCanonicalPathSafe(banListFile));
            try {
                XmlUtils.saveObject(banListFile, banList,
                    ExpiringCache.DEFAULT_SERIALIZER);
            } catch (Exception e) {
                log.error("Failed to create empty ban list", e);
            }
        } else {
            try {
                banList = (ExpiringCache) XmlUtils.loadObject(banListFile,
                    ExpiringCache.DEFAULT_SERIALIZER);
            } catch (Exception e) {
                log.error("Failed to load ban list from " +
                    FileUtils.getCanonicalPathSafe(banListFile), e);
                banList = new ExpiringCache();
            }
        }
        // Saving right after loading drops expired bans; the file is written only if the list is
        // dirty.
        saveBanList();
    }

    private void createWindow() {
        frame = new JFrame();
        // Makes this frame the parent for JOptionPane dialogs that pass getRootFrame, such as the
        // fatal-error dialog.
        JOptionPane.setRootFrame(frame);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.setIconImage(ErrorLog.loadIcon("server_launcher.png").getImage());
        frame.setTitle("Altitude Server Launcher");
        frame.setJMenuBar(createMenuBar());
        frame.getContentPane().add(createTopPanel(), BorderLayout.NORTH);
        frame.getContentPane().add(createLogPane(), BorderLayout.CENTER);
        // Must follow createLogPane, since it uses logArea and logScrollBar, which that method
        // sets.
        attachLogAppender();
        int height = Toolkit.getDefaultToolkit().getScreenSize().height;
        // Width 800; height is 90 percent of the screen minus 80, so a 1080-pixel screen gives 972
        // - 80 = 892.
        frame.setSize(new Dimension(800, Math.round(height * 0.9f) - 80));
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private JScrollPane createLogPane() {
        logArea = new JTextArea();
        logArea.setEditable(false);
        logArea.setFont(new Font("Courier New", Font.PLAIN, 12));
        int i = 700;
        Document doc = logArea.getDocument();
        doc.addDocumentListener(new LineLimitListener(this));
        logScroll = new JScrollPane(logArea);
        logScrollBar = logScroll.getVerticalScrollBar();
        return logScroll;
    }

    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu menu;
        menu = new JMenu("File");
        menu.setMnemonic('f');
        bar.add(menu);
        trayIcon = TrayProvider.getInstance();
        Action action = ActionFactory.createAction("Minimize to tray", 'M',
            'M', new TrayIconSetup(this));
        JMenuItem item = new JMenuItem(action);
        // The minimize item is disabled when the tray is not supported.
        item.setEnabled(trayIcon.isSupported());
        menu.add(item);
        action = ActionFactory.createAction("Exit", 'X', 0, new LauncherExitAction(this));
        menu.add(new JMenuItem(action));
        return bar;
    }

    /**
     * Removes any tray icon and shows the frame again; fatalError calls it so the error dialog has
     * a visible parent.
     */
    final void restoreWindow() {
        if (trayState != null) {
            trayIcon.removeTrayIcon(trayState);
            trayState = null;
        }
        frame.setVisible(true);
        visible = true;
    }

    boolean visible = true;
    boolean unusedFlag = false;

    private void attachLogAppender() {
        final JScrollBar scrollBar = logScrollBar;
        logArea.addMouseWheelListener(new ScrollWheelListener(this, scrollBar));
        scrollBar.addAdjustmentListener(new ScrollBarAutoScroll(this, scrollBar));
        // Each log line looks like "[date] LEVEL: message".
        PatternLayout layout = new PatternLayout("[%d{DATE}] %p: %m%n");
        WriterAppender appender = new WriterAppender(layout, new LogAreaWriter(this));
        // Added to the root logger, so output from every logger reaches the log area.
        Logger.getRootLogger().addAppender(appender);
    }

    private JPanel createTopPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        // A read-only text area rather than a label, so the log path can be selected and copied
        // through the popup menu.
        JTextArea area = new JTextArea(
            "Log File: " + FileUtils.getCanonicalPathSafe(EntryServerLauncher.LOG_FILE));
        area.setBackground(panel.getBackground());
        area.setEditable(false);
        JPopupMenu menu = new JPopupMenu();
        final JMenuItem item = new JMenuItem("Copy");
        item.addActionListener(new CopySelectionListener(this, area));
        menu.add(item);
        area.addMouseListener(new PopupMenuHandler(this, item, area, menu));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets.set(2, 2, 2, 2);
        constraints.gridx = 1;
        constraints.gridy = 1;
        panel.add(area, constraints);
        // The second cell holds an empty panel with weightx 1, which takes the spare width and
        // keeps the path area at its preferred size on the left.
        constraints.gridx++;
        constraints.weightx = 1.0;
        panel.add(new JPanel(), constraints);
        return panel;
    }

    /**
     * Never returns: logs the message, waits for the user, then exits with status 1.
     */
    private void fatalError(String message) {
        log.error(message);
        if (headless) {
            try {
                log.error("Press [Enter] to exit.");
                if (Game.editorAvailable) {
                    System.err.println("developer mode -- automatically exiting " +
                        "without [Enter]");
                } else {
                    // Blocks until a byte, typically the Enter key, arrives on standard input.
                    System.in.read();
                }
            } catch (IOException e) {
                log.error(e, e);
            }
        } else {
            restoreWindow();
            // The dialog is modal, so the exit below happens only after the user closes it.
            JOptionPane.showMessageDialog(JOptionPane.getRootFrame(), message,
                "Fatal Error", JOptionPane.ERROR_MESSAGE);
        }
        System.exit(1);
    }

    private void runLoop() {
        updater.start();
        serverManager.startAll();
        // The loop ends only when the updater reports a downloaded update.
        while (true) {
            UpdateResult updateResult = updater.getStatus();
            if (updateResult == UpdateResult.DOWNLOADED_NEW_UPDATE) {
                break;
            }
            if (!shutdownWarned && serverManager.allStopped()) {
                shutdownWarned = true;
                log.warn("All servers have unexpectedly shut down.");
            }
            // A dirty list last saved 31 seconds ago is saved on this pass; one saved 10 seconds
            // ago waits.
            if (banList.isDirty() &&
                System.currentTimeMillis() - lastBanSave > 30_000) {
                lastBanSave = System.currentTimeMillis();
                saveBanList();
            }
            // Poll interval of 500 ms.
            ThreadFactory.sleep(500);
        }
        restartLauncher();
    }

    private void saveBanList() {
        try {
            // Expired entries are dropped before the dirty check. The dirty flag is cleared only
            // after a successful write, so a failed save is tried again on a later pass.
            banList.removeExpired(System.currentTimeMillis());
            if (!banList.isDirty()) {
                return;
            }
            log.info("Saving updated ban list to " + banListFile);
            XmlUtils.saveObject(banListFile, banList, ExpiringCache.DEFAULT_SERIALIZER);
            banList.setDirty(false);
        } catch (Exception e) {
            log.error("Failed to save ban list", e);
        }
    }

    private void restartLauncher() {
        log.info("Preparing ServerLauncher for restart");
        try {
            // Null checks are needed because the constructor can call this method after the first
            // update check, before serverManager exists.
            if (updater != null) {
                updater.stop();
            }
            if (serverManager != null) {
                serverManager.stopForUpdate();
            }
            if (banList != null) {
                saveBanList();
            }
            ThreadFactory.sleep(1000);
            log.info("Releasing memory: " + DebugUtil.memoryUsage());
            // References are cleared and System.gc is requested six times, with memory use logged
            // before and after.
            launcherConfig = null;
            banList = null;
            serverManager = null;
            updater = null;
            for (int i = 0; i < 6; ++i) {
                System.gc();
            }
            log.info("Release complete: " + DebugUtil.memoryUsage());
            log.info("Restarting ServerLauncher");
            File dir = new File(".");
            // The relaunch command is built from the launcher's original arguments.
            String[] jvmArgs = CommandLineArgs.buildArgs(1500, dir, "server_launcher", args);
            Process process;
            process = AppLauncher.launch(dir, "relauncher", jvmArgs);
            ThreadFactory.sleep(1000);
            // exitValue throws IllegalThreadStateException while the process is still running, so
            // either outcome is logged after the one-second wait.
            try {
                log.info("Restart process exit value: " + process.exitValue());
            } catch (IllegalThreadStateException e) {
                log.info("Restart process is running");
            }
        } catch (Throwable e) {
            log.error("Error relaunching ServerLauncher", e);
        }
        System.exit(0);
    }

    /**
     * The constructor runs the launcher's whole lifetime; an OutOfMemoryError and any other
     * Throwable are each logged and lead to a CrashReportDialog whose flag tells them apart.
     */
    public static void start(UpdateLocator provider, String[] args) {
        try {
            new ServerLauncher(provider, args);
        } catch (OutOfMemoryError e) {
            log.error(e, e);
            CrashReportDialog dialog = new CrashReportDialog(null, Game.loadIconImage(), true);
        } catch (Throwable e) {
            log.error(e, e);
            CrashReportDialog dialog = new CrashReportDialog(null, Game.loadIconImage(), false);
        }
    }

    /**
     * Only logs the server manager's transfer statistics, and does nothing when no manager exists.
     */
    public void shutdownServers() {
        if (serverManager != null) {
            serverManager.logTransferStats();
        }
    }
}
