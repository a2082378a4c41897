package unnamed;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.lwjgl.LWJGLUtil;

public class ServerList implements LifecycleListener, EventCallback, SessionListener, KeyboardListener, ErrorResponseHandler
{
    private static final Logger log = Logger.getLogger(ServerList.class);
    
    private WindowManager gui;
    private Screen lobby;
    private GuestLoginScreen localSession;

    MainMenu connection;
    Game game;
    Colors playState;
    private BasePanel state;
    
    private boolean suppressDisconnectDialog;
    private boolean connected;
    private boolean announcing;

    /**
     * gui, audio and overlay exist only when the game has a display. Other methods null-check gui
     * and audio for that reason.
     */
    public ServerList(Game game)
    {
        this.game = game;

        // set up gui handler
        if (game.isWindowed())
        {
            this.gui = WindowManager.getInstance();
            gui.closeAllWindows();
            audio = new NotificationStack(game.getResources());
            overlay = new ConsoleWindow(game.getInputHandler());
        }

        // create the required application states
        this.friendStatus = new WhisperListener(game);
        playState = new Colors(this);
    }

    /**
     * Clean up all the Vapor connections
     */
    public void dispose()
    {
        if (connection != null)
        {
            connection.close();
        }

        if (audio != null)
        {
            audio.reset();
        }
    }

    /**
     * enterMenu runs first so the title background is behind the dialog. This needs gui, so a
     * display must exist.
     */
    public void checkInternetConnection()
    {
        enterMenu();
        InternetCheckCancelListener listener = new InternetCheckCancelListener(this);
        internetCheckDialog = new ConfirmDialog(gui.getFocused(), listener, "Checking For Internet Connection", "Resolving DNS entries ...");
    }

    public void startUpdateCheck(HostAddress updateServerAddress)
    {
        enterMenu();

        // create the update window
        UpdateCancelListener listener = new UpdateCancelListener(this);
        String title = "Checking For Updates";

        String message = "Update Server: " + updateServerAddress.toHostString() + "\n";
        message += "Local Port: " + getGame().getOptions().getPortSetting().getPort() + " (UDP)";

        updateCheckDialog = new ConfirmDialog(gui.getFocused(), listener, title, message);
    }

    
    public void handle(ErrorResponse response)
    {
        log.info("onVersionResponse: " + response);

        // updateCheckDialog must be non-null, as set by startUpdateCheck. A response arriving
        // after the dialog closed is only logged.
        if (this.updateCheckDialog.getWindow().isVisible())
        {
            this.updateCheckDialog.setVisible(false);

            // check we got a success response or not
            if (response.isInvalidRequest())
            {
                // A retryable failure only shows the problem dialog. The network is not started on
                // this path.
                if (response.isNeedsRetry())
                {
                    // show the connection problem dialog
                    ConnectionProblemDialog dialog = new ConnectionProblemDialog(null, getGame(), true);
                    dialog.setVisible(true);
                    dialog.requestFocus();
                }
                else
                {
                    // update check failed
                    new MessageDialog(gui.getFocused(), response.getMessage(), "Update Check Failed", MessageLevel.ERROR);

                    // begin processing connection requests
                    startNetwork(false);
                }
            }
            else
            {
                // parse the response version number
                Version latestVersion = Version.parse(response.getVersion());

                // Any version mismatch, older or newer, starts the update.
                if (getGame().getLocalVersion().equals(latestVersion))
                {
                    // already up to date
                    log.info("Update check complete; up to date!");

                    startNetwork(true);
                }
                else
                {
                    log.info("Updates needed; initiating update process...");

                    // initiate the updating stuff
                    startUpdate(latestVersion);
                }
            }
        }
        else
        {
            log.info("extraneous version response");
        }
    }

    private void startUpdate(Version latestVersion)
    {
        // begin the update process
        UpdateLocator updateLocator = getGame().getOptionsState().getSession();
        Updater updateState = new Updater(this, updateLocator, latestVersion);

        // start the updating and render an initial progress bar
        replaceState(updateState);
        updateState.drawClip();
    }

    /**
     * Registers for auth events and builds the login screen. The login form opens only with a
     * config file and loadXml; without a config file the form is disabled and a guest login screen
     * is created.
     */
    public void startNetwork(boolean loadXml)
    {
        // listen to the main vapor connection
        VaporConnection relay = game.getSession();
        relay.getAuthHandler().addListener(this);

        // set up game login prompt
        lobby = new Screen(relay, this);

        if (VaporConnection.configFileFound)
        {
            // open login dialog
            if (loadXml)
            {
                lobby.onShow();
            }
        }
        else
        {
            lobby.setFormEnabled(false);
            localSession = new GuestLoginScreen(relay, this);
        }
    }

    
    /**
     * Every state switch goes through here so the outgoing state is disposed before the field
     * changes. The first call finds null and disposes nothing.
     */
    private void replaceState(BasePanel state)
    {
        if (this.state != null)
        {
            this.state.close();
        }
        this.state = state;
    }
    
    /**
     * Shows the auto-join dialog, then gives focus back to the window that had it.
     */
    public void resumeAutoJoin()
    {
        if (connection != null)
        {
            connection.onUpdate();
        }

        if (autoJoinDialog != null)
        {
            UiWindow activeWindow = gui.getFocused();
            autoJoinDialog.setVisible(true);
            if (activeWindow != null)
            {
                activeWindow.requestFocus();
            }
        }
    }
    
    
    public void pauseAutoJoin()
    {
        if (connection != null)
        {
            connection.onHide();
        }

        if (autoJoinDialog != null)
        {
            autoJoinDialog.setVisible(false);
        }
    }

    /**
     * Moves the server selection.
     */
    public void selectServer(TutorialStep currentChallenge, boolean selectNext)
    {
        // check if disconnected
        if (connection == null)
        {
            // just shutdown
            game.dispose();
        }
        else
        {
            // leave the current server
            boolean active = this.hasActiveConnection();
            // active is read before leaving the server, so the selection check uses the connection
            // state from before the leave.
            this.changeMusic(null);

            // check if a server selection is appropriate
            if (!active && this.connection.getServerList().isVisible())
            {
                // find the current challenge in the challenge list
                int index = DefaultSettings.challenges.indexOf(currentChallenge);
                // -1 means the challenge is not in the list, so the first entry is selected.
                if (index == -1)
                {
                    // default to the first entry in the list
                    this.connection.getServerList().showMission((TutorialStep) DefaultSettings.challenges.get(0));
                }
                else
                {
                    // advance to the next challenge
                    int newIndex = index + (selectNext ? 1 : 0);

                    // Equals the size only when selectNext is set and the current challenge is
                    // last. Example: 5 entries, index 4 gives newIndex 5, so the last entry is
                    // selected.
                    if (newIndex == DefaultSettings.challenges.size())
                    {
                        // nothing to advance to; select the last one
                        connection.getServerList().showMission((TutorialStep) DefaultSettings.challenges.get(index));
                    }
                    else
                    {
                        // select the next challenge
                        TutorialStep nextStep = (TutorialStep) DefaultSettings.challenges.get(newIndex);
                        connection.getServerList().showMission(nextStep);
                    }
                }
            }
        }
    }

    public void changeState(BasePanel state)
    {
        replaceState(state);
    }

    public void enterMenu()
    {
        // only start/resume auto-join if there's no active connection
        if (!this.hasActiveConnection())
        {
            this.resumeAutoJoin();
        }

        // Compares the exact class, so repeated enterMenu calls keep the existing title background
        // instead of rebuilding it.
        if (state == null || !state.getClass().equals(TitleScrollBackground.class))
        {
            replaceState(new TitleScrollBackground(this));
        }
    }
    

    /**
     * Popups last 1.5 seconds unless a caller sets another duration.
     */
    private Delay popupTimer = new Delay(TimeUnits.framesFromSeconds(1.5f), true);
    private TokenGroup popupFade;
    
    /**
     * With the remote IP known, it connects at once. Otherwise tick polls checkRemoteIp until the
     * address appears or the wait times out.
     */
    public void createAltitudeServer(GameServer localServer)
    {
        // check if relay server IP address was obtained
        if (localServer.getConfig().hasAuthenticator())
        {
            // create server info as if from master server
            GameServerInfo info = new GameServerInfo();
            info.setGameId(1);
            info.setIp(localServer.createAddress());
            info.setServerName(localServer.getConfig().getServerName());

            // we can connect immediately
            this.connectToServer(info, localServer.getConfig().getSecretCode());
        }
        else
        {
            log.info("Waiting for 'Remote IP' of local server...");

            // we will establish connection after the remote IP is detected
            this.remoteIpRequestTime = Clock.now();
            this.waitingForRemoteIp = true;

            // show the dialog
            ForwardingCallback cancelButton = new ForwardingCallback(this);
            remoteIpDialog = new ConfirmDialog(WindowManager.getInstance().getFocused(), cancelButton, "Creating Altitude Server", "Acquiring remote IP ...");
            remoteIpDialog.getWindow().setModal(true);
        }
    }
    
    private void cancelRemoteIpWait()
    {
        waitingForRemoteIp = false;

        if (remoteIpDialog != null)
        {
            remoteIpDialog.setVisible(false);
            remoteIpDialog = null;
        }
    }
    
    /**
     * Polled from tick while waitingForRemoteIp is set. Every branch ends the wait: a missing
     * local server cancels it, a found address connects, and the timeout resets.
     */
    private void checkRemoteIp()
    {
        GameServer localServer = connection.getServerConnection();

        if (localServer == null)
        {
            // shutdown may have happened
            this.cancelRemoteIpWait();
        }
        else if (localServer.getAddress() != null)
        {
            GameServerInfo info = new GameServerInfo();
            info.setGameId(1);
            info.setIp(localServer.createAddress());
            info.setServerName(localServer.getConfig().getServerName());

            // remote IP was found, establish connection
            this.connectToServer(info, localServer.getConfig().getSecretCode());
        }
        else if (Clock.now() - this.remoteIpRequestTime > 5000)
        {
            new MessageDialog(WindowManager.getInstance().getFocused(), "No response from Master Server", "Create Server Failed", MessageLevel.ERROR);

            // give up; just restart
            this.connection.stopServer();
            this.resetConnection();
        }
    }

    private boolean waitingForRemoteIp;
    private double remoteIpRequestTime;
    private ConfirmDialog remoteIpDialog;
    
    
    public void joinServer(GameServerInfo serverInfo)
    {
        ServerSession state = game.getServerState();

        // check if we're already connected to this server
        boolean alreadyJoined = state.getState() != null &&
                        state.getState().getIp().equals(serverInfo.getIp());

        // check if we're already connecting to this server
        boolean alreadyJoining = state.getPendingState() != null &&
                          state.getPendingState().getIp().equals(serverInfo.getIp());

        // check if we're already creating this server
        boolean alreadyCreating = this.connection.getServerConnection() != null &&
                                  Comparisons.equalNullSafe((Object) this.connection.getServerConnection().getAddress(), (Object) serverInfo.getIp());
        
        // Checked before the joined and creating cases, so a server with a pending auto-join only
        // refocuses its dialog and is not joined again.
        if (alreadyJoining)
        {
            log.info("Already auto-joining server " + serverInfo.getIp() + "...");

            // show the auto-join dialog
            if (this.autoJoinDialog != null && this.autoJoinDialog.isShowing())
            {
                this.autoJoinDialog.getWindow().requestFocus();
            }

            // restart the server check timer
            this.lastAutoJoinCheck = 0;
        }
        else if (!alreadyJoined && !alreadyCreating)
        {
            // private servers need a secret code
            if (serverInfo.isPasswordRequired())
            {
                // force user to enter server code
                this.showSecretCodePrompt(serverInfo);
            }
            else
            {
                // display dialog and connect
                this.connectToServer(serverInfo, "");
            }
        }
        else
        {
            log.info("Already connected to server " + serverInfo.getIp() + "; resuming game");

            // hide the auto-join dialog
            this.pauseAutoJoin();
        }
    }
    
    
    public void showSecretCodePrompt(GameServerInfo serverInfo)
    {
        final UiWindow window = new UiWindow(null, "Private Server");
        window.setModal(true);
        ElementFactory topPanel = window.createChild(0, 0);
        topPanel.setPadding(ServiceLocator.getPaddingX(), ServiceLocator.getPaddingY());

        // ask code decription
        TextBox description = topPanel.createTextBox("To join this server you must know its secret code.", 0, 0);

        TextBox caption = topPanel.createTextBox("Secret Code: ", 0, 0);

        // create the input field
        TextField textField = new TextField("000000000000000000000000000", ServiceLocator.getFieldFont());
        ElementFactory fieldPanel = new ConditionPair(this, textField);
        topPanel.addChild(fieldPanel);
        fieldPanel.addChild(textField);
        fieldPanel.setPadding(ServiceLocator.getFieldPaddingX(), ServiceLocator.getFieldPaddingY());
        fieldPanel.setSize(fieldPanel.getPreferredSize());

        // clear the sample text
        textField.setText("");

        // create the buttons
        TextInputField OK = topPanel.createElement("OK", 0, 0);
        OK.setMnemonic(Character.valueOf('O'));
        TextInputField cancel = topPanel.createElement("Cancel", 0, 0);
        cancel.setMnemonic(Character.valueOf('A'));

        // configure the buttons navigation
        OK.setKeyInputEnabled(true);
        cancel.setEscapeEnabled(true);

        // set the callback handlers
        OK.setListener(new SubmitListener(this, window, textField, serverInfo));
        cancel.setListener(new SecretCodeCancelListener(this, window));

        // layout the window
        int defaultWidth = 482;
        int padding = 8;
        // y grows top-down through three rows: buttons, then caption with field, then description.
        // The final y plus decoration height becomes the window height.
        int y = padding; // start with top padding
        int windowWidth = defaultWidth - window.getDecorationSize().width;

        // OK & Cancel buttons
        OK.setPosition(windowWidth / 2 - OK.getWidth() - padding, y);
        cancel.setPosition(windowWidth / 2 + padding, y);
        y += OK.getHeight() + padding;

        // code caption
        caption.setPosition(padding, y);

        // code input
        fieldPanel.setPosition(padding + caption.getWidth(), y);
        y += fieldPanel.getHeight() + padding;

        // code description
        description.setPosition(padding, y);
        y += description.getHeight() + padding;

        // compute size required window area
        window.setSize(defaultWidth, y + window.getDecorationSize().height);

        // center the window on the screen
        int left = (1024 - window.getWidth()) / 2;
        int top = (768 - window.getHeight()) / 2;
        window.setPosition(left, top);

        // layout the window contents
        topPanel.setSize(window.getClientSize());

        // show and focus
        window.setVisible(true);
        window.requestFocus();
        textField.requestFocus();
    }

    public void resetConnection()
    {
        // don't stay stuck at remote IP wait screen
        cancelRemoteIpWait();

        // close any pending connection dialog and clear the target
        closeConnectDialog();
        // Clears the target so a later setTarget starts from nothing.
        game.getServerState().setTarget(null, null);

        if (getGame().isWindowed() && getGame().isLevelTest())
        {
            getGame().dispose();
        }
    }

    public void connectToServer(GameServerInfo serverInfo, String secretCode)
    {
        connectAndRemember(serverInfo, secretCode, true);
    }

    /**
     * resetConnection clears the target, so it has to run before setTarget. Otherwise the new
     * target would be wiped straight away.
     */
    public void connectAndRemember(GameServerInfo serverInfo, String secretCode, boolean rememberServer)
    {
        // shutdown any previous server
        this.resetConnection();

        // always attempt the first connection immediately
        game.getServerState().setTarget(serverInfo, secretCode);
        startConnectingDialog(serverInfo);

        if (rememberServer)
        {
            // drop the delivery session of an earlier server at this address (a hosted server
            // started again on its port knows none), so the join opens a new one
            game.getClient().setRecipient(serverInfo.getIp());
            // send the join request
            game.getScreenState().sendJoin(serverInfo.getIp(), secretCode);
        }
    }
    
    public void startConnectingDialog(GameServerInfo serverInfo)
    {
        if (gui != null)
        {
            // Closes any earlier connect dialog so only one is open.
            closeConnectDialog();

            // connection window
            MapChangeTask listener = new MapChangeTask(this, serverInfo);
            String title = "Connecting to " + serverInfo.getServerName();
            connectDialog = new ConfirmDialog(gui.getFocused(), listener, title);

            connectDialog.getWindow().setModal(true);
            
            if (this.connection != null)
            {
                // hide the server list while connection is in progress
                if (connection.getServerList().isVisible())
                {
                    this.connection.onHide();
                }
            }
        }
    }
    
    public void handleJoinFailure(GameServerInfo serverInfo, String secretCode, String reason)
    {
        closeConnectDialog();

        UiWindow parentWindow = WindowManager.getInstance().getFocused();

        String title = "Failed to join " + serverInfo.getServerName();
        String message = "Reason: " + reason;

        // Reasons are matched by exact text, and reason must be non-null. Any other wording falls
        // through to the plain error dialog.
        if (reason.equals("Private Server requires Secret Code"))
        {
            // password is required
            this.showSecretCodePrompt(serverInfo);
        }
        else if (reason.equals("Server is full"))
        {
            // offer to auto-join the server
            AutoJoinListener caller = new AutoJoinListener(this, serverInfo, secretCode);

            message += "\n\n";
            message += "Select Auto-Join to connect automatically when a slot becomes available.\n";
            message += "You can play on another server while you wait.";

            String[] choices = new String[]
            {
                "Auto-Join", "Cancel"
            };

            Character[] mnemonics = new Character[]
            {
                'J', 'A'
            };

            // show the message and dismiss when they confirm
            DialogWindow dialog = new DialogWindow(parentWindow, message, title, DialogType.INFORMATION, caller, choices, mnemonics, null);

            // make cancel the default choice
            int buttonIndex = dialog.getButtons().length - 1;
            dialog.getButtons()[buttonIndex].setEscapeEnabled(true);

            // wait for the user to click OK or Cancel
            dialog.setVisible(true);
            dialog.setEnabled(true);
            dialog.isOkPressed();
        }
        else
        {
            // show a dialog box with the error
            new MessageDialog(parentWindow, message, title, MessageLevel.ERROR);
        }
    }


    /**
     * Records the server as pending and sends it a join. It then builds a non-modal dialog that
     * stays on top.
     */
    public void startAutoJoin(GameServerInfo serverInfo, String secretCode)
    {
        // cancel outstanding requests
        this.cancelAutoJoin();
        
        // remember the pending server
        game.getServerState().setPendingState(serverInfo, secretCode);

        // send the join request
        game.getScreenState().sendJoin(serverInfo.getIp(), secretCode);

        if (gui != null)
        {
            // progress window
            CancelAutoJoinCallback listener = new CancelAutoJoinCallback(this);
            UiWindow parent = this.gui.getFocused();
            String caption = "Auto-Joining " + serverInfo.getServerName();
            this.autoJoinDialog = new ConfirmDialog(gui.getFocused(), listener, caption);

            // format the status caption
            this.updateJoinStatusText();

            autoJoinDialog.getWindow().setRegistered(true);

            // put the Auto-Join window on top
            autoJoinDialog.getWindow().setZOrder(21474796);
            autoJoinDialog.getWindow().setModal(false);

            // put the window on the screen
            int x = 920 - 16 - autoJoinDialog.getWindow().getWidth();
            int y = 120;
            autoJoinDialog.setPosition(x, y);

            // refocus any background windows
            if (parent != null)
            {
                parent.requestFocus();
            }

            // keep the dialog hidden unless there is pending work
            if (!this.connection.hasPendingWork())
            {
                this.autoJoinDialog.setVisible(false);
            }
        }
    }

    
    /**
     * Keeps the auto-join dialog and the pending server in step: if only one exists, the other is
     * dropped. With both present, it applies the idle limit and then the retry timer.
     */
    public void updateAutoJoin()
    {
        GameServerInfo serverInfo = game.getServerState().getPendingState();

        // nothing to do if nothing to check
        if (autoJoinDialog != null || serverInfo != null)
        {
            if (autoJoinDialog == null && serverInfo != null)
            {
                // shutdown the join request
                game.getServerState().setPendingState(null, null);
            }
            else if (autoJoinDialog != null && serverInfo == null)
            {
                // cancel the dialog
                this.cancelAutoJoin();
            }
            else
            {
                // inactivity timer
                if (game.getInput().getTimeSinceKey() > 300 * 1000 + 5 * 1000)
                {
                    // cancel the auto-join
                    this.cancelAutoJoin();

                    // show a dialog box with the error
                    UiWindow parentWindow = WindowManager.getInstance().getFocused();
                    String title = "Auto-Join cancelled";
                    String message = "You have been idle for " + TimeFormatter.formatElapsed(300000L, true);
                    new MessageDialog(parentWindow, message, title, MessageLevel.ERROR);
                }
                else
                {
                    // check if it's time to retry the connection
                    double currentTime = Clock.now();
                    // Retries at most once per 10 * 1000 clock units. A retry sends the join
                    // request to the pending server again, with the stored secret code.
                    if (currentTime - this.lastAutoJoinCheck > 10 * 1000)
                    {
                        // reset the server check countdown
                        this.lastAutoJoinCheck = currentTime;

                        // update timestamp and try again
                        String secretCode = game.getServerState().getPendingLabel();
                        game.getScreenState().sendJoin(serverInfo.getIp(), secretCode);
                    }
                }
            }
        }
    }

    public void cancelAutoJoin()
    {
        // shutdown the join request
        game.getServerState().setPendingState(null, null);

        // cancel the dialog
        if (this.autoJoinDialog != null)
        {
            this.autoJoinDialog.setVisible(false);
            this.autoJoinDialog = null;
            // Runs after the dialog is nulled, so the status line loses its "Joining - " prefix.
            this.updateJoinStatusText();
        }
    }

    public ConfirmDialog getConnectDialog()
    {
        return connectDialog;
    }

    public void closeConnectDialog()
    {
        if (connectDialog != null)
        {
            connectDialog.setVisible(false);
            connectDialog = null;
        }
    }

    public void closeInternetCheckDialog()
    {
        if (internetCheckDialog != null)
        {
            internetCheckDialog.setVisible(false);
            internetCheckDialog = null;
        }
    }

    

    private void updateFriendStatus(GameServerInfo serverInfo)
    {
        try
        {
            log.info("update friend status: " + serverInfo);

            game.getSession().getFriendHandler().updateStatus(serverInfo);
        }
        catch (IOException e)
        {
            log.error(e, e);
        }
    }
    
    
    public void updateMusic()
    {
        if (getGame().isWindowed())
        {
            AudioManager renderer = getGame().getRenderer();

            boolean onMap = this.hasActiveConnection() && this.state instanceof MapLoadScene;

            // True when no server state exists, so music plays in the menus. It also plays on the
            // map while the menu connection is active; otherwise the track is cleared.
            boolean hasGame = !getGame().getServerState().hasState();

            // only play music when no server game is visible
            if (onMap || hasGame)
            {
                renderer.setMusicTrack("music/test3.3.ogg");
            }
            else
            {
                renderer.setMusicTrack(null);
            }
        }
    }

    public void changeMusic(String message)
    {
        changeMusicTrack(message, true);
    }

    /**
     * Leaves the current server, if any. Clears chat, inputs and the network queue, shows a dialog
     * only for a non-null message, and returns to the menu from play or map loading. With shutdown
     * set, it also stops any local server.
     */
    public void changeMusicTrack(String disconnectMessage, boolean shutdown)
    {
        ServerSession state = game.getServerState();

        // only show the dialog if we're actually connected
        GameServerInfo serverInfo = state.getState();
        if (serverInfo != null)
        {
            if (getGame().isWindowed())
            {
                playState.hideChat();
                playState.closeMenus();

                // show disconnect message if desired
                if (disconnectMessage != null)
                {
                    showDisconnectDialog(serverInfo, disconnectMessage);
                }
            }

            // leave state
            state.leaveState();

            // drop any map download from that server
            getGame().getNetworkState().reset();

            if (this.connection != null)
            {
                // refresh the menu
                this.connection.layoutMenu();
            }

            // clear the friend status if still connected
            if (this.isConnected())
            {
                this.updateFriendStatus(new GameServerInfo());
            }
        }

        // Checked after leaveState, so the menu is entered whether or not a server state existed.
        if (this.state == this.playState || this.state instanceof MapLoadScene)
        {
            // return to menu
            this.enterMenu();

            if (getGame().isWindowed() && getGame().isLevelTest())
            {
                getGame().dispose();
            }
        }

        // clear the last map manager
        playState.cleanupLevel();

        // shutdown any outstanding server threads
        if (shutdown && this.connection != null)
        {
            this.connection.stopServer();
        }
    }
    
    
    private void showDisconnectDialog(GameServerInfo serverInfo, String disconnectMessage)
    {
        UiWindow window = WindowManager.getInstance().getFocused();
        PortForwardManager titleGame = getGame().getTitleState();
        // The router conflict button and text appear only when a title state exists and reports it
        // needs port forwarding.
        boolean routerCheck = titleGame != null && titleGame.needsPortForward();

        DialogType type = DialogType.ERROR;
        String okCaption = "Close";
        Character okMnemonic = 'c';
        String configureCaption = "Fix Router Conflict";
        Character configureMnemonic = 'f';

        String[] buttonCaptions;
        Character[] buttonMnemonics;

        if (routerCheck)
        {
            // Close is always the last caption, so buttons.length - 1 names it in both layouts.
            buttonCaptions = new String[]
            {
                configureCaption, okCaption
            };

            buttonMnemonics = new Character[]
            {
                configureMnemonic, okMnemonic
            };
        }
        else
        {
            buttonCaptions = new String[]
            {
                okCaption
            };

            buttonMnemonics = new Character[]
            {
                okMnemonic
            };
        }

        // add listener to hand off context to parent for network/dialog handling
        RouterConflictListener disconnectCallback = new RouterConflictListener(this, titleGame);

        // create the dialog message
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(ServiceLocator.getSettings().resolve(disconnectMessage));

        if (routerCheck)
        {
            messageBuilder.append("\n\n");
            messageBuilder.append("Router conflict detected - this may cause connection problems.");
        }

        String message = messageBuilder.toString();

        // add server name to title bar
        String caption = "Disconnected from " + serverInfo.getServerName();

        DialogWindow dialog = new DialogWindow(window, message, caption, type, disconnectCallback, buttonCaptions, buttonMnemonics, null);

        // make cancel the default choice
        int buttonIndex = dialog.getButtons().length - 1;
        dialog.getButtons()[buttonIndex].setEscapeEnabled(true);

        // wait for the user to click OK or Cancel
        dialog.setVisible(true);
        dialog.setEnabled(true);
        dialog.isOkPressed();
    }
    

    public NotificationStack getAudio()
    {
        return this.audio;
    }

    public boolean isConnected()
    {
        return game.hasSession() && this.connected;
    }
    
    
    private WhisperListener friendStatus;

 
    public void updatePresence(GameServerInfo serverInfo)
    {
        // refresh the player collections
        playState.onConnected(serverInfo);

        if (this.connection != null)
        {
            // refresh the menu
            this.connection.layoutMenu();
        }
    }

    
    public void openServerScreen(HostAddress serverIp, int serverId, FileEntry currentChallenge)
    {
        // Already in a server game with a level loaded: the menu selection is advanced instead of
        // starting a new load.
        if (getGame().isTutorialActive() && this.playState.getLevel() != null && this.getGame().isWindowed())
        {
            boolean usedMouse = this.getPlayState().isBonusEligible();
            TutorialStep nextStep = TutorialManager.getServer().getConfig().getAuthenticator();
            this.selectServer(nextStep, usedMouse);
            return;
        }

        // start the loading procedure
        this.playState.stopRound();
        MapLoadScene state = new MapEntryAction(this, this, serverIp, currentChallenge, currentChallenge, serverId);

        // show the loading screen
        if (state.isLoading())
        {
            replaceState(state);
        }
    }

    public void openMainMenu()
    {
        replaceState(new BlankScreen(this));
    }

    public void handleWorldUpdate(QueryResult worldInfo, ExceptionSafeLookup serverInfo)
    {
        // announce the join while the status line has text
        if (getGame().isWindowed() && this.connection != null)
        {
            // The banner only starts while the menu connection has pending work and the window
            // is not active.
            if (this.connection.hasPendingWork() && !getGame().getController().isVisible())
            {
                this.announcing = true;
            }
        }

        // hide the connect dialog so it doesn't block input
        if (connectDialog != null && connectDialog.isShowing())
        {
            this.pauseAutoJoin();
        }

        // switch the state
        this.closeConnectDialog();
        // playState is reused, not recreated; startLevel runs after it is current.
        replaceState(playState);
        playState.startLevel(worldInfo, serverInfo);

        // update the friend status
        if (this.isConnected())
        {
            GameServerInfo serverState = game.getServerState().getState();

            // For a hosted local server with no remote IP, friend status uses a clone that carries
            // the local server's address.
            if (this.connection.getServerConnection() != null && !this.connection.getServerConnection().getConfig().hasAuthenticator())
            {
                // we are hosting a local server; use its address
                GameServerInfo clone = serverState.clone();
                clone.setIp(this.connection.getServerConnection().getAddress());

                
                this.updateFriendStatus(clone);
            }
            else
            {
                this.updateFriendStatus(serverState);
            }
        }
        
    }

    private ConfirmDialog internetCheckDialog;
    private ConfirmDialog updateCheckDialog;
    
    
    ConfirmDialog connectDialog;
    private double lastAutoJoinCheck;
    private ConfirmDialog autoJoinDialog;

    /**
     * Refresh and realign caption
     */
    private void updateJoinStatusText()
    {
        if (getGame().isWindowed())
        {
            if (getGame().getController() != null)
            {
                String caption = game.getCaption();

                // show fancy banner while announcing
                if (this.announcing)
                {
                    // At 60 ticks per cycle the banner steps at ticks 0, 15, 30 and 45 (60 * 1 / 4
                    // = 15, and so on). On all other ticks the previous text is left unchanged.
                    int framesPerSecond = 60;
                    int quarterSecond = framesPerSecond * 1 / 4;
                    int halfSecond = framesPerSecond * 2 / 4;
                    int threeQuarterSecond = framesPerSecond * 3 / 4;

                    // cycle through widening banners
                    int tickCount = game.getTickCount();
                    // Example: tick count 135 gives 135 % 60 = 15, so the three-star banner is
                    // shown.
                    int cycleTick = tickCount % framesPerSecond;
                    if (cycleTick == 0)
                    {
                        getGame().getController().setTitle("* " + caption + " *");
                    }
                    else if (cycleTick == quarterSecond)
                    {
                        getGame().getController().setTitle("*** " + caption + " ***");
                    }
                    else if (cycleTick == halfSecond)
                    {
                        getGame().getController().setTitle("***** " + caption + " *****");
                    }
                    else if (cycleTick == threeQuarterSecond)
                    {
                        getGame().getController().setTitle("******* " + caption + " *******");
                    }
                }
                else
                {
                    if (this.autoJoinDialog != null)
                    {
                        // show that an auto-join is in progress
                        getGame().getController().setTitle("Joining - " + caption);
                    }
                    else
                    {
                        // update caption
                        getGame().getController().setTitle(caption);
                    }
                }
            }
        }
    }

    public void resumeGame()
    {
        if (connection == null)
        {
            game.dispose();
        }
        else
        {
            // show auto-join window
            this.resumeAutoJoin();
        }
    }
    
    private NotificationStack audio;
    private ConsoleWindow overlay;
    private ScreenshotStager presence;
    
    public ScreenshotStager getPresence()
    {
        return presence;
    }

    public Game getGame()
    {
        return game;
    }

    /**
     * Returns the singleton "in game" application state.
     *
     * @return in-game state.
     */
    public Colors getPlayState()
    {
        return playState;
    }

    public ConsoleWindow getOverlay()
    {
        return overlay;
    }

    /**
     * Called every frame. Deferred disconnects, the remote-IP poll and auto-join run before the
     * state update, so the state sees their changes in the same frame.
     */
    public void tick()
    {
        if (gui != null)
        {
            gui.updateWindows();
        }

        // update the main menu
        if (connection != null)
        {
            this.connection.onShow();
        }

        // render notices and clear expired ones
        if (this.audio != null)
        {
            this.audio.update();
        }

        // announcing is set in handleWorldUpdate and cleared here once the status line is empty.
        // The banner is refreshed every tick until then.
        if (this.announcing)
        {
            // check if it's time to stop the progress notification
            if (this.getGame().getController().isVisible())
            {
                this.announcing = false;
            }

            // update status big caption so they know we're still working
            this.updateJoinStatusText();
        }
        
        if (waitingForRemoteIp)
        {
            checkRemoteIp();
        }

        // handle disconnects received on the server thread
        if (pendingDisconnect != null)
        {
            onEnter(pendingDisconnect);
            // Cleared after onEnter returns. Called from tick, onEnter takes the direct path and
            // does not store the packet again.
            pendingDisconnect = null;
        }

        this.updateAutoJoin();
        
        
        // update the background music
        this.updateMusic();

        // update selected application state
        this.state.update();

        // check if a web page was opened
        this.showWebPageNotice();

        // update pop-up messages and remove when expired
        if (this.screenshotPopup != null)
        {
            this.popupTimer.tick();

            // hide the window when it has expired
            if (this.popupTimer.isExpired())
            {
                this.screenshotPopup.setVisible(false);
                this.screenshotPopup = null;
            }
        }

        // update the progress display of the update check dialog
        if (updateCheckDialog != null && updateCheckDialog.isShowing())
        {
            Checkbox checkBox = updateCheckDialog.getCheckBox();
            int loadedMessages = getGame().getVersionHandshake().getProgress();
            checkBox.setAnimating(false);
            checkBox.setFillPercent(loadedMessages);
        }
    }
    /**
     * Returns whether the play state is current while the menu connection is not active.
     *
     * @return true if the play state is shown without an active menu connection.
     */
    public boolean isInGameState()
    {
        boolean showOnlinePlayers = hasActiveConnection();
        boolean hasServerState = state instanceof Colors;

        if (!showOnlinePlayers && hasServerState)
        {
            return true;
        }

        return false;
    }

    public void render(float pace)
    {
        state.render(pace);


        if (gui != null)
        {
            // move the audio feedback windows before rendering them
            if (this.audio != null)
            {
                this.audio.animate(pace);
            }

            // apply black overlay to background on most screens
            if (hasActiveConnection() && !(state instanceof TitleScrollBackground))
            {
                // use a 60% opaque background
                GlDraw.setColorRgba(0f, 0f, 0f, 0.6f);
                GlDraw.fillRect(0, 0, 1024, 768);
            }

            // draw all of the windows at their current positions
            gui.renderWindows(pace);

            if (this.audio != null)
            {
                this.audio.updateAll();
            }
        }

        // only show alerts over the in-game state
        if (this.isInGameState())
        {
            GameMode game = getGame().getMode();
            if (game != null)
            {
                game.setPace(pace);
            }

            // update any game messages
            this.playState.updateNotice(pace);
        }

        // fade the pop-up message during the first part of its life
        if (screenshotPopup != null && this.popupTimer.getFractionAfter(pace) < 0.33f)
        {
            // popupFade is assigned in both places that create screenshotPopup, so it is non-null
            // whenever this branch runs.
            float fadeWindow = this.popupTimer.getFractionAfter(pace) / 0.33f;
            popupFade.setTimeScale(fadeWindow);
        }
    }
    
    /**
     * True only when a menu connection exists and it has pending work.
     */
    public boolean hasActiveConnection()
    {
        if (connection != null && connection.hasPendingWork())
        {
            return true;
        }

        return false;
    }

    /**
     * Returns false when a visible focused window exists that playState does not claim, or when no
     * state is set. Callers use it before touching state.
     */
    public boolean isReadyForInput()
    {
        // see if we have an active window
        boolean windows = gui != null && gui.getFocused() != null && gui.getFocused().isVisible();

        // allow on-map features when play state is up (even if map loading)
        boolean blockInput = gui != null && playState.handleGlobalKey(gui.getFocused());

        // disable input when in menu, map loading or otherwise occupied
        if ((windows && !blockInput) || state == null)
        {
            return false;
        }

        return true;
    }

    /**
     * Global keys are handled before the readiness check, so screenshot and mute work over menus
     * and dialogs.
     */
    public void onKey(KeyboardEvent event)
    {
        // handle game interface keys
        this.handleGlobalKeys(event);

        if (this.isReadyForInput())
        {
            // check for console key
            this.handleOverlayKey(event);

            // check if user wants to leave
            if (event.isPressed() && event.matches(getGame().getOptions().getNetworkSettings().getSecondary().escape))
            {
                if (connection == null)
                {
                    // dispose now
                    game.dispose();
                }
                else
                {
                    if (!this.hasActiveConnection())
                    {
                        // show the menu
                        connection.onUpdate();
                    }
                }
            }

            this.state.onKey(event);
        }
        else
        {
            // notify player io tracker
            if (this.playState.handleKey(gui.getFocused()))
            {
                this.playState.handleClick(event);
            }

            // dispatch event immediately
            gui.onKey(event);

            // notify vapor connection
            if (connection != null)
            {
                connection.onKey(event);
            }
            
            // handle in-game overlay
            this.handleOverlayKey(event);
        }
    }
    
    
    /**
     * SimpleDateFormat is not thread-safe, so this shared instance must only be used from one
     * thread.
     */
    private static final SimpleDateFormat screenshotDateFormat;

    static
    {
        // Hyphens keep the name valid as a file name. The millisecond field separates screenshots
        // taken within the same second.
        screenshotDateFormat= new SimpleDateFormat("yyyy-MM-dd HH-mm-ss-SSS");
    }

    private UiWindow screenshotPopup;
    
    private void takeScreenshot()
    {
        try
        {
            // make sure the screenshot folder exists
            File screenshotFolder = new File("screenshots");
            FileUtils.ensureDirectory(screenshotFolder);

            long timeStamp = System.currentTimeMillis();
            String name = "altitude " + screenshotDateFormat.format(new Date(timeStamp)) + ".png";
            File file = new File(screenshotFolder, name);

            // read pixels from video card and write them as a PNG file
            ImageIO.write(ScreenCapture.readImage(0, 0, GlDraw.getWidth(), GlDraw.getHeight(), false), "png", file);

            String message = "Saved \"" + file.getName() + "\" to \"" + screenshotFolder.getName() + "\"";

            // show a screenshot popup message
            if (this.screenshotPopup != null)
            {
                this.screenshotPopup.setVisible(false);
                this.screenshotPopup = null;
            }
            this.screenshotPopup = new UiWindow(null);
            ElementFactory topPanel = this.screenshotPopup.createChild(0, 0);
            TextPanel label = topPanel.createTextPanel(message, getGame().getResources().loadData(FontType.SMALL), RgbaColor.GREEN, 0, 0);
            label.setText("");

            // render scales the token returned here to fade the text. The label is cleared first
            // so the message shows only through this token.
            popupFade = label.append2(message, true);

            label.setSize(label.getPreferredSize());
            topPanel.setSize(topPanel.getPreferredSize());
            this.screenshotPopup.setSize(this.screenshotPopup.getPreferredSize());

            // position the pop-up at the very bottom of the screen
            this.screenshotPopup.setPosition(0, 768 - this.screenshotPopup.getHeight());

            this.screenshotPopup.setVisible(true);

            // add a delay then fade out
            this.popupTimer.reset();
        }
        catch (Exception e)
        {
            log.error("Error taking screenshot", e);
        }
    }

    private void showWebPageNotice()
    {
        if (getGame().isWindowed())
        {
            if (Game.drainPendingUrls() != null)
            {
                // on Mac OS X with a visible status line, offer to toggle fullscreen
                int platform = LWJGLUtil.getPlatform();
                if (platform == LWJGLUtil.PLATFORM_MACOSX && game.getController().isVisible())
                {
                    UiWindow parentWindow = WindowManager.getInstance().getFocused();
                    UiWindow pagePopup = new UiWindow(parentWindow);
                    pagePopup.setFocusable(false);
                    pagePopup.setAutoLayout(false);
                    pagePopup.reset(true);

                    ElementFactory group = new ElementFactory();
                    pagePopup.addChild(group);
                    group.addChild(ServiceLocator.getTitle(), new LayoutLevels(0, 0, 0));
                    group.setSize(pagePopup.getClientSize());

                    // show a status popup
                    String caption = "Web Page Opened";

                    FullscreenToggleListener listener = new FullscreenToggleListener(this, pagePopup);
                    String message = "Your web browser has been opened.  Toggle Fullscreen to look at the web page.";

                    String[] choices = new String[]
                    {
                        "Toggle Fullscreen", "Close"
                    };

                    Character[] mnemonics = new Character[]
                    {
                        'T', 'C'
                    };

                    // show the message and dismiss when they confirm
                    DialogWindow dialog = new DialogWindow(parentWindow, message, caption, DialogType.INFORMATION, listener, choices, mnemonics, null);

                    // make cancel the default choice
                    int buttonIndex = dialog.getButtons().length - 1;
                    dialog.getButtons()[buttonIndex].setEscapeEnabled(true);

                    // show the dialog until they toggle full screen
                    dialog.setVisible(true);
                    dialog.setHeight(21474838);
                    dialog.setEnabled(true);
                    dialog.isOkPressed();

                    // show the standard pop-up
                    pagePopup.setZOrder(dialog.getHeight() - 1);
                    pagePopup.setVisible(true);
                }
                else
                {
                    // show a status popup
                    String title = "Web Page Opened";

                    // replace any existing popup message
                    if (this.screenshotPopup != null)
                    {
                        this.screenshotPopup.setVisible(false);
                        this.screenshotPopup = null;
                    }
                    this.screenshotPopup = new UiWindow(null);
                    this.screenshotPopup.setZOrder(21474837);

                    ElementFactory topPanel = this.screenshotPopup.createChild(0, 0);
                    TextPanel label = topPanel.createTextPanel(title, getGame().getResources().loadData(FontType.LARGE), RgbaColor.ORANGE, 0, 0);
                    label.setText("");

                    popupFade = label.append2(title, true);

                    label.setSize(label.getPreferredSize());
                    topPanel.setSize(topPanel.getPreferredSize());
                    this.screenshotPopup.setSize(this.screenshotPopup.getPreferredSize());

                    // center the popup on the screen
                    int x = (1024 - this.screenshotPopup.getWidth()) / 2;
                    int y = (768 - this.screenshotPopup.getHeight()) / 2;
                    this.screenshotPopup.setPosition(x, y);
                    this.screenshotPopup.setVisible(true);

                    // add a delay then fade out
                    this.popupTimer.reset();
                    this.popupTimer.setInitial(TimeUnits.framesFromSeconds(3.0f).getValue());
                }
            }
        }
    }

    private void handleGlobalKeys(KeyboardEvent event)
    {
        // check for screenshot key
        InputAction keyCode = getGame().getOptions().getNetworkSettings().getSecondary().screenshot;
        // Consuming the event means only one screenshot is taken per key press, even if other
        // handlers see the same event.
        if (event.matches(keyCode) && event.isPressed() && !event.isConsumed())
        {
            // make sure we only take one
            event.clearState();

            // save it to file
            this.takeScreenshot();
        }

        // check for mute key
        keyCode = getGame().getOptions().getNetworkSettings().getSecondary().soundKey;
        if (event.matches(keyCode) && event.isPressed() && !event.isConsumed())
        {
            event.clearState();
            game.getOptions().getInputSettings().setVoiceEnabled(!game.getOptions().getInputSettings().isVoiceEnabled());
        }
    }

    private void handleOverlayKey(KeyboardEvent event)
    {
        // check for console key
        InputAction keyCode = getGame().getOptions().getNetworkSettings().getSecondary().console;
        if (event.matches(keyCode))
        {
            if (event.isPressed() && !event.isConsumed())
            {
                event.clearState();
                // Lays out the console 1024x256 at the bottom. A preferred height of 256 places it
                // at y = 512.
                overlay.setSize(1024, 256);
                overlay.setPosition(0, 768 - overlay.getSize().height);
                overlay.setOpen(!overlay.isVisible());

                if (overlay.isVisible())
                {
                    overlay.focus();
                }
            }
        }
    }
    
    private ArrayList listeners = new ArrayList();

    /**
     * Walks the weak listener list; cleared references are removed and i is stepped back so the
     * element that shifts into slot i is still visited.
     */
    public void onEvent(PointerEvent event)
    {
        // check if any other objects want to handle user input
        for (int i = 0; i < this.listeners.size(); i++)
        {
            WeakReference reference = (WeakReference) this.listeners.get(i);
            if (reference.get() == null)
            {
                // remove the reference to the defunct object
                this.listeners.remove(i);
                i--;
            }
            else
            {
                // notify this object about the user input
                EventCallback delegate = (EventCallback) reference.get();
                delegate.onEvent(event);
            }
        }

        // send event to windows
        this.gui.onEvent(event);

        // The current state gets the mouse only if no window consumed the event and input is
        // ready.
        if (!event.isConsumed() && this.isReadyForInput())
        {
            // send mouse event to app state
            this.state.onEvent(event);
        }

        if (this.connection != null)
        {
            // send to server list
            this.connection.onEvent(event);
        }
    }
    
    /**
     * Re-registers for auth events and drops the menu connection; other methods treat a null
     * connection as offline. Applies a changed local port and reopens the login view.
     */
    public void onDisconnected()
    {
        log.info(this.game + " - connection to vapor terminated");
        this.setConnected(false);

        game.getSession().getAuthHandler().addListener(this);

        if (this.connection != null)
        {
            connection.onHide();
            connection.close();
            connection = null;
        }

        // apply a changed local port
        int port = game.getOptions().getPortSetting().getPort();
        if (port != game.getClient().getPort())
        {
            try
            {
                if (false)
                {
                    throw (IOException) null;
                }
                game.getClient().setPort(port);
            }
            catch (IOException e)
            {
                log.error(e, e);
            }
        }

        // hide the guest login window (as needed)
        if (localSession != null)
        {
            localSession.setWindowVisible(false);
        }

        // With no login screen yet, startNetwork(true) creates one and opens its form.
        if (lobby != null)
        {
            lobby.refreshView();
        }
        else
        {
            this.startNetwork(true);
        }
        
        if (audio != null)
        {
            audio.restart();
        }
    }
    
    private MessageDialog dialog;
    /**
     * Disconnect received on the server thread, handled on the next tick
     */
    private StatusPacket pendingDisconnect;

    public void onEnter(StatusPacket packet)
    {
        // defer disconnects received on the server thread
        if (connection != null && connection.isServerThread(Thread.currentThread()))
        {
            log.warn("server thread got disconnect");

            // display asap
            this.pendingDisconnect = packet;
        }
        else
        {
            // handle regular disconnect
            this.onDisconnected();
            getGame().getSession().stopThreads();

            // display dialog box
            if (!suppressDisconnectDialog)
            {
                // onDisconnected ran just above and calls startNetwork when lobby is null, so
                // lobby is non-null by this point.
                new MessageDialog(this.lobby.getFrame(), packet.getMessage(), "Disconnected", MessageLevel.INFORMATION);
            }
        }
    }

    public void onExit(StatusPacket packet)
    {
        if (this.connection != null)
        {
            // display warning dialog
            if (this.dialog == null)
            {
                // One MessageDialog is created lazily and reused for every warning.
                this.dialog = new MessageDialog();
            }
            this.dialog.show(null, packet.getMessage(), "Disconnection Warning", MessageLevel.ERROR);
            this.dialog.setWindowVisible(true);
        }
    }

    public GuestLoginScreen getLocalSession()
    {
        return localSession;
    }

    public void setSuppressDisconnectDialog(boolean suppressDisconnectDialog)
    {
        this.suppressDisconnectDialog = suppressDisconnectDialog;
    }

    /**
     * Resets the kick suppression, builds a fresh menu connection and shows it. Then it resets
     * timers, announces title games and registers the whisper listener.
     */
    public void onConnected()
    {
        // update current connection
        log.info(this.game + " - connection to vapor established");
        this.setConnected(true);

        // clear (from previous kicks)
        suppressDisconnectDialog = false;

        // launch server list
        connection = new MainMenu(game.getSession(), this);
        connection.onUpdate();

        // check if demo
        if (getGame().getSession() != null && getGame().getSession().isSessionReady() &&
            (!getGame().getSession().getRelay().isUserValid() || !getGame().getSession().getRelay().isUserOwnsGame()) &&
            getGame().getVersionHandshake().getLatest().getBuild() >= 9)
        {
            // show free demo buy-now information
            DemoBuyNowPanel demoDialog = new DemoBuyNowPanel(null, getGame());
            demoDialog.setVisible(true);
            demoDialog.requestFocus();
        }

        // reset the session time
        getGame().resetTimers();

        // announce any title screen games
        if (getGame().getTitleState() != null)
        {
            try
            {
                if (false)
                {
                    throw (IOException) null;
                }
                getGame().getTitleState().announce();
            }
            catch (IOException e)
            {
                log.error(e, e);
            }
        }

        // turn on the whisper notifications
        if (getGame().getSession() != null)
        {
            getGame().getSession().getFriendHandler().registerListener(friendStatus);
        }
    }

    /**
     * Disconnecting leaves any server and clears both the target and the pending auto-join before
     * the FSM is cleared.
     */
    public void setConnected(boolean connected)
    {
        this.connected = connected;
        if (connected)
        {
            game.initFsmWith(getGame().getSession());
        }
        else
        {
            // Runs while connection is still set, because onDisconnected nulls it only afterwards;
            // changeMusic(null) leaves the server without a dialog and stops any local server
            // through connection.
            this.changeMusic(null);
            game.getServerState().setTarget(null, null);
            game.getServerState().setPendingState(null, null);
            game.clearFsm();
        }
    }

    public MainMenu getConnection()
    {
        return connection;
    }
}
