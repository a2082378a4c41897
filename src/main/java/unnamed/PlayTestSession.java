package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Contains state data for a test run of the current map level.
 */
public class PlayTestSession
{
    static final Logger log = Logger.getLogger(PlayTestSession.class);

    /** The owner */
    final MapEditor editor;

    /** The main window location */
    Point windowLocation;
    
    /** The main window dimensions */
    Dimension windowSize;
    
    /** The editor state before launch */
    UndoState savedState;

    /** The editor's frame */
    JFrame editorFrame;
    
    /** True if a game is being played on the current level */
    boolean testing;

    /**
     * Creates a new play test session instance.
     * 
     * @param editor {@link #editor}
     */
    public PlayTestSession(MapEditor editor)
    {
        this.editor = editor;
    }

    /** True once the level is running. */
    boolean gameReady = false;

    /** The frame shown while testing */
    JFrame testFrame;

    /** The executing thread */
    Thread gameThread;

    /** The game's runtime context */
    Game gameContext;

    /** True if the game has finished */
    boolean gameFinished = false;

    /** The server's runtime context */
    private GameServer serverContext;

    /** The testing level file */
    private File tempFile;

    /** Starts the test session. */
    public void start()
    {
        // The editor's window position, size and state are captured before testing starts so they
        // can be restored.
        this.testing = true;
        editorFrame = editor.getOwner().getFrame();
        windowLocation = editorFrame.getLocation();
        windowSize = editorFrame.getSize();
        savedState = editor.getUndoHistory().captureState();
        gameThread = ThreadFactory.newDaemonThread(new TargetRunnable(
                this));

        testFrame = new JFrame("Test In Progress; Close Game To Resume Editing");
        JButton button = new JButton("Click here to stop testing and resume editing");
        testFrame.getContentPane().add(button, BorderLayout.CENTER);
        testFrame.setLocation(editorFrame.getLocation());
        testFrame.setSize(editorFrame.getSize());
        // Closing is handled by the window listener instead of the default close.
        testFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        button.addActionListener(new ActionHandler(this));
        testFrame.addWindowListener(new WindowCloseListener(this));
        testFrame.setVisible(true);

        ThreadFactory.startDaemonThread(new RepeatingTask(this));
    }

    /**
     * Waits for the game to be ready, runs it and restores the editor
     * afterwards.
     */
    final void awaitGame()
    {
        editor.getCanvas()
                .postRunnable(new ResetGameTask(this));

        // Wait until the game is ready and the game host has stopped
        while (!gameReady || editor.getCanvas().isPainting())
            ThreadFactory.sleep(5);
        ThreadFactory.sleep(20);

        try
        {
            // invokeAndWait blocks until the panel change has run on the event thread.
            SwingUtilities.invokeAndWait(new HidePanelTask(this));
        }
        catch (Exception sig)
        {
            log.error(sig, sig);
        }
        ThreadFactory.sleep(20);
        // Flushed both before starting the game thread and after it ends.
        GlDraw.flush();
        gameThread.start();

        // Wait while the game thread runs
        while (gameThread.isAlive() && !gameFinished)
            ThreadFactory.sleep(10);

        GlDraw.flush();

        try
        {
            SwingUtilities.invokeAndWait(new RestoreWindowTask(this));
        }
        catch (Exception sig)
        {
            log.error(sig, sig);
        }
    }

    private File createTempFile() throws IOException
    {
        GrowableByteStream outStream = new GrowableByteStream();
        editor.saveState(outStream);
        // The level is written to _test.tmp beside the map file, overwriting any earlier one.
        File result = new File(editor.getDocumentFile().getParentFile(), "_test.tmp");
        StreamUtil.writeBytes(outStream.toByteArray(), result);
        return result;
    }

    private GameServer createServer(int port, FileSelection selection)
    {
        Settings settings = new Settings(
                editor.getOwner().getApplication());

        // Tweak the settings
        settings.setPort(port);
        // The test client joins from this machine, accepted as on a LAN, as the tutorial server does.
        settings.setLanServer(true);
        settings.getEngine().getSessionState().setMap(selection);
        // A single round in each game mode for the test game.
        settings.setMapList(CollectionUtils.listOf(new String[] { "test" }));
        settings.setMapRotationList(CollectionUtils.listOf(new String[] { "test" }));
        settings.getFfaConfig().setLevel(1);
        settings.getBaseDestroyConfig().setLevel(1);
        settings.getObjectiveConfig().setLevel(1);
        settings.getPlaneBallConfig().setLevel(1);

        // The server is given port 99999, not the port argument, which only goes to the settings.
        return new GameServer(new HostAddress(
                HostAddress.ZERO_ADDRESS, 99999), settings);
    }

    private Game createClient(int serverPort, int clientPort,
            FileSelection selection)
    {
        ConfigurationBundle bundle;

        try
        {
            bundle = (ConfigurationBundle) XmlUtils.loadObject(Game.optionsFile,
                    ConfigurationBundle.SERIALIZER);
        }
        catch (Exception sig)
        {
            // A missing or unreadable options file falls back to default options.
            log.error("Failed to load options", sig);
            bundle = new ConfigurationBundle();
        }

        // Disable the game and audio settings
        bundle.getGameSettings().setFilterNames(false);
        bundle.getDisplaySettings().setEnabled(false);

        // Use the client port
        bundle.getPortSetting().setPort(clientPort);

        SessionState profile = bundle.getSessionState();
        profile.setSession(editor.getOwner().getApplication());
        profile.setChat((AbstractState) null);
        // The client connects locally to the server's port.
        profile.setPlayer(new HostAddress(HostAddress.LOCAL_ADDRESS,
                serverPort));
        profile.setMap(selection);

        return new Game(bundle);
    }

    /** Shuts down the server and deletes the temp file. */
    public void cleanup()
    {
        if (serverContext != null)
        {
            serverContext.shutdown();
            serverContext = null;
        }

        if (tempFile != null)
        {
            tempFile.delete();
            // tempFile is not cleared here, so a later call deletes the same path again.
            serverContext = null;
        }
    }

    /** Starts a test server and client on the temp level */
    final void initGlContext()
    {
        // The client uses the next port, 31001.
        int serverPort = 31000;

        try
        {
            // Cleanup the old info
            cleanup();

            // Create and start the server
            tempFile = createTempFile();

            FileSelection selection = new FileSelection();
            selection.setFile(tempFile);

            serverContext = createServer(serverPort,
                    selection);
            ThreadFactory.startDaemonThread(serverContext);

            // Create the client
            try
            {
                gameContext = createClient(serverPort,
                        serverPort + 1, selection);

                log.info(">>>>>>> Initializing game GL context");
                Game.runGame(gameContext);
            }
            finally
            {
                // Runs even on success, shutting the server down and deleting the temp level once
                // the GL context is initialized.
                cleanup();
            }
        }
        catch (Exception sig)
        {
            log.error(sig, sig);
        }
    }

    /**
     * @return {@link #testing}
     */
    public boolean isTesting()
    {
        return testing;
    }
}
