/*
 * Builds and drives the main menu. The constructor creates the button column first, then the
 * sub-screens: welcome and message dialogs, server-list background, chat, options, lobby, credits,
 * stats overlay and server launcher. onHide records which sub-screens were open in the
 * chatWasVisible, backgroundWasVisible, active and pendingRefresh flags and then closes them;
 * onUpdate reopens them from those flags, brings the menu back only when neither options nor lobby
 * is up, and rebuilds the button layout on every call. A launched server and its thread live in
 * serverConnection and serverThread until stopServer tears them down.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MainMenu implements EventCallback, KeyboardListener {
	final static Logger log = Logger.getLogger(MainMenu.class);

	UiWindow menuPanel;

	private TextInputField resumeButton;
	private TextInputField disconnectButton;
	private TextInputField trainingButton;
	TextInputField joinGameButton;
	private TextInputField createServerButton;
	private TextInputField getFullGameButton;
	private TextInputField friendsButton;
	private TextInputField statsButton;
	private TextInputField logOffButton;
	private TextInputField optionsButton;
	private TextInputField creditsButton;
	private TextInputField exitButton;
	private TextInputField spacerButton;

	VaporConnection client;
	private ElementFactory menuList;

	private FriendChatManager chatPane;
	ServerListScreen backgroundView;
	OptionsScreen toolbar;
	MainMenuPanel lobbyPanel;
	CreditsScreen chatPanel;
	ServerList gameContext;
	StatsMenu overlay;
	GameHost serverLauncher;
	/**
	 * While false, the next onUpdate that restores the menu opens the welcome dialog, provided no
	 * message dialog is open, and then sets this true.
	 */
	boolean tutorialShown;
	WelcomeDialog animator;
	AltitudeFacebookDialog messageDialog;

	/**
	 * Non-null while a launched server runs; layoutMenu disables Create Server until stopServer
	 * clears it.
	 */
	protected GameServer serverConnection;
	protected Thread serverThread;

	private ServerStartCallback listener;

	/**
	 * Set only once showTutorialIfNeeded finds a data cache, so the tutorial check repeats on each
	 * onShow until then.
	 */
	private boolean initialized;
	protected RegisterAltitudePanel secondaryPanel;
	protected RegistrationDialog soundPlayer;
	private AccountStatusListener eventListener;

	public MainMenu(VaporConnection client, ServerList gameContext) {
		this.client = client;
		// Registered with the validator here and removed again in close, which needs this same
		// instance.
		eventListener = new MenuAccountStatusListener(this);
		client.getValidator().addListener(eventListener);
		this.gameContext = gameContext;

		// buildMenu must run first: createComponents sizes the background view from
		// joinGameButton's width.
		buildMenu();
		createComponents();
	}

	/**
	 * Picks at most one prompt, in this order: a session message, a link offer when the session is
	 * linkable, or an app invitation when not linked and the game session is ready. With no
	 * session nothing is shown, but the brag listener below is installed in every case.
	 */
	private void showAccountPrompt() {
		Profile session = client.getFriendHandler().getSession();
		if (session != null) {
			if (session.getMessage() != null) {
				messageDialog.setMessage(session.getMessage());
				messageDialog.setButtonMode(DialogButtonStyle.NORMAL);
				messageDialog.setShown(true);
				messageDialog.layoutComponents();
			} else if (session.isLinkable()) {
				StringBuilder message = new StringBuilder("Would you like to link your Facebook and Altitude accounts?");
				message.append("\n");
				message.append("Facebook : ");
				RgbaColor facebookFont = new RgbaColor(0xffffda00);
				// Both names use this one colour, and each name is followed by a tag switching
				// back to the default text colour.
				message.append(MarkupParser.colorTag(facebookFont));
				message.append(ServiceLocator.getSettings().resolveName(session.getFacebookInfo().getFacebookUsername()));
				message.append(MarkupParser.colorTag(ServiceLocator.getDefaultTextColor()));
				message.append("\n");
				message.append("Altitude : ");
				message.append(MarkupParser.colorTag(facebookFont));
				message.append(ServiceLocator.getSettings().resolveName(client.getSession().getState().getNickName()));
				message.append(MarkupParser.colorTag(ServiceLocator.getDefaultTextColor()));
				message.append("\n\n");
				message.append("Linking your account allows you to compare stats with friends and invite them to become your wingmen!");
				messageDialog.setMessage(message.toString(), false);
				messageDialog.setButtonMode(DialogButtonStyle.OK_BUTTON);
				messageDialog.getOkButton().setText("Link");
				messageDialog.getOkButton().setMnemonic(Character.valueOf('L'));
				messageDialog.setShown(true);
				messageDialog.layoutComponents();
			} else if (!(session.isLinked() || session.isAlreadyLinked())) {
				if (gameContext.getGame().getSession().getSession().isReady()) {
					// Clearing this while the dialog is open means the welcome dialog appears on
					// the first onUpdate after the dialog closes.
					tutorialShown = false;
					chatPane.setActive(true);
					animator.setVisible(false);
					StringBuilder message = new StringBuilder("Add the Altitude App to your Facebook account for the ultimate social gaming experience.  Play from your browser and compare stats with friends!");
					messageDialog.setMessage(message.toString(), false);
					messageDialog.setButtonMode(DialogButtonStyle.OK_OTHER_BUTTON);
					messageDialog.getOtherButton().setText("Don't show again");
					messageDialog.getOtherButton().setMnemonic(Character.valueOf('D'));
					messageDialog.getOkButton().setText("Open Altitude App");
					messageDialog.getOkButton().setMnemonic(Character.valueOf('O'));
					messageDialog.setShown(true);
					messageDialog.layoutComponents();
				}
			}
		}
		client.getFriendHandler().setListener(new FacebookBragListener(this));
	}

	/**
	 * Besides hiding every sub-screen, clears the restore flags so a following onUpdate reopens
	 * none of chat, background or lobby; pendingRefresh is left as it was.
	 */
	public void disableAll() {
		toolbar.setShown(false);
		chatPane.setActive(false);
		backgroundView.setActive(false);
		animator.setVisible(false);
		messageDialog.setShown(false);
		serverLauncher.setVisible(false);
		chatPanel.setVisible(false);
		lobbyPanel.setVisible(false);

		backgroundWasVisible = false;
		chatWasVisible = false;
		active = false;
	}

	private void createComponents() {
		animator = new WelcomeDialog(this, gameContext.getGame().getResources(), client);
		messageDialog = new AltitudeFacebookDialog(gameContext.getGame().getResources(), new FacebookDialogHandler(this));
		messageDialog.getWindow().setListener(new WindowVisibilityListener(this));

		// The background sits right of the button column: x is the button width and the width is
		// 1024 minus it, so a 200 px button gives an 824 by 768 view at x 200.
		backgroundView = new ServerGameListener(this, gameContext.getGame().getResources(), gameContext.getGame(), joinGameButton.getWidth(), 0, 1024 - joinGameButton.getWidth(), 768);
		backgroundView.setActive(false);

		chatPane = new FriendChatManager(gameContext, menuPanel);
		toolbar = new OptionsScreen(gameContext.getGame());
		toolbar.getDialog().setListener(new OptionsHiddenListener(this));

		lobbyPanel = new MainMenuPanel(this, gameContext.getGame());
		chatPanel = new CreditsScreen(gameContext.getGame().getResources());
		// The credits window uses its preferred width and the full 768 px height.
		chatPanel.setSize(chatPanel.getPreferredSize().width, 768);

		overlay = new StatsMenu(gameContext.getGame());
		overlay.addListener(new WindowHideListener(this));

		// The callback is handed to GameHost below, so it exists before the launcher is built.
		listener = new JoinHostedServerCallback(this);
		serverLauncher = new GameHost(gameContext.getGame(), gameContext.getGame().getOptionsState().getSession(), gameContext.getGame().getInputHandler(), gameContext.getGame().getSession(), listener);
	}

	/**
	 * Hides the dialogs, disposes chat, drops the account listener added in the constructor and
	 * stops any launched server, which also re-lays out the menu.
	 */
	public void close() {
		animator.setVisible(false);
		messageDialog.setShown(false);
		if (chatPane != null) {
			chatPane.dispose();
		}
		client.getValidator().removeListener(eventListener);
		chatPane = null;
		backgroundView = null;
		stopServer();
	}

	/**
	 * Saves the running server's address into the options before stopping it, then waits up to
	 * 2000 ms for its thread and forces it to stop if it is still alive. Both fields are cleared
	 * either way, and layoutMenu then re-enables Create Server unless the launcher is
	 * mid-creation.
	 */
	public void stopServer() {
		TutorialManager.setServer(null);
		if (serverConnection != null) {
			gameContext.getGame().getOptions().setServerAddress(serverConnection.getAddress());
			serverConnection.stop();
		}
		serverConnection = null;
		if (serverThread != null && serverThread.isAlive()) {
			try {
				serverThread.join(2000);
			} catch (InterruptedException e) {
				// An interrupted wait is only logged; the liveness check below still runs.
				log.error(e, e);
			}
			if (serverThread.isAlive()) {
				log.error("Error: stopping unresponsive server thread.");
				serverThread.stop();
			}
		}
		serverThread = null;
		layoutMenu();
	}

	/**
	 * Each button gets a label, a hover tooltip, its preferred size, a mnemonic and a listener.
	 * Only Resume reacts to escape, and Resume and Disconnect are created without the icon and
	 * lock lists. The spacer stays invisible and only marks gaps for layoutMenu.
	 */
	private void buildMenu() {
		menuPanel = new UiWindow(null);
		menuPanel.setSizePolicy(Alignment.LEFT);
		menuPanel.setRegistered(true);

		menuList = menuPanel.createChild(0, 0);

		List icons = ServiceLocator.getMenuIcons();
		List locks = ServiceLocator.getMenuLocks();

		resumeButton = menuList.createElement("Resume", 0, 0);
		resumeButton.showTooltip("Resume play on the current server", resumeButton, UiEventType.MOUSE_OVER);
		resumeButton.setSize(resumeButton.getPreferredSize());
		resumeButton.setMnemonic(Character.valueOf('E'));
		resumeButton.setEscapeEnabled(true);
		resumeButton.setListener(new ResumeHandler(this));

		disconnectButton = menuList.createElement("Disconnect", 0, 0);
		disconnectButton.showTooltip("Disconnect from the current server", disconnectButton, UiEventType.MOUSE_OVER);
		disconnectButton.setSize(disconnectButton.getPreferredSize());
		disconnectButton.setMnemonic(Character.valueOf('D'));
		disconnectButton.setListener(new ResetButtonListener(this));

		trainingButton = menuList.createElement("Training", icons, locks, 0, 0);
		trainingButton.showTooltip("Learn the basics", trainingButton, UiEventType.MOUSE_OVER);
		trainingButton.setSize(trainingButton.getPreferredSize());
		trainingButton.setMnemonic(Character.valueOf('T'));
		trainingButton.setListener(new MainMenuActionListener(this));

		joinGameButton = menuList.createElement("Join Game", icons, locks, 0, 0);
		joinGameButton.showTooltip("Find a server to play on", joinGameButton, UiEventType.MOUSE_OVER);
		joinGameButton.setSize(joinGameButton.getPreferredSize());
		joinGameButton.setMnemonic(Character.valueOf('G'));
		joinGameButton.setListener(new ShowPanelListener(this));

		createServerButton = menuList.createElement("Create Server", icons, locks, 0, 0);
		createServerButton.showTooltip("Host a new server", createServerButton, UiEventType.MOUSE_OVER);
		createServerButton.setSize(createServerButton.getPreferredSize());
		createServerButton.setMnemonic(Character.valueOf('S'));
		createServerButton.setListener(new CreateServerButtonHandler(this));

		getFullGameButton = menuList.createElement("Get Full Game", icons, locks, 0, 0);
		getFullGameButton.showTooltip("Click here to enter your Altitude Registration Key", getFullGameButton, UiEventType.MOUSE_OVER);
		getFullGameButton.setSize(getFullGameButton.getPreferredSize());
		getFullGameButton.setMnemonic(Character.valueOf('M'));
		getFullGameButton.setListener(new StartDialogListener(this));

		friendsButton = menuList.createElement("Friends", icons, locks, 0, 0);
		friendsButton.showTooltip("Chat with your friends", friendsButton, UiEventType.MOUSE_OVER);
		friendsButton.setSize(friendsButton.getPreferredSize());
		friendsButton.setMnemonic(Character.valueOf('F'));
		friendsButton.setListener(new ChatButtonListener(this));

		statsButton = menuList.createElement("Stats", icons, locks, 0, 0);
		statsButton.showTooltip("View your stats and challenges", statsButton, UiEventType.MOUSE_OVER);
		statsButton.setSize(statsButton.getPreferredSize());
		statsButton.setMnemonic(Character.valueOf('S'));
		statsButton.setListener(new MainMenuOverlayListener(this));

		logOffButton = menuList.createElement("Log Off", icons, locks, 0, 0);
		logOffButton.showTooltip("Log off", logOffButton, UiEventType.MOUSE_OVER);
		logOffButton.setSize(logOffButton.getPreferredSize());
		logOffButton.setMnemonic(Character.valueOf('L'));
		logOffButton.setListener(new ExitButtonHandler(this));

		optionsButton = menuList.createElement("Options", icons, locks, 0, 0);
		optionsButton.showTooltip("Customize controls, graphics, sounds, and network configuration", optionsButton, UiEventType.MOUSE_OVER);
		optionsButton.setSize(optionsButton.getPreferredSize());
		optionsButton.setMnemonic(Character.valueOf('O'));
		optionsButton.setListener(new MainMenuOptionsListener(this));

		creditsButton = menuList.createElement("Credits", icons, locks, 0, 0);
		creditsButton.showTooltip("Altitude Credits", creditsButton, UiEventType.MOUSE_OVER);
		creditsButton.setSize(creditsButton.getPreferredSize());
		creditsButton.setMnemonic(Character.valueOf('C'));
		creditsButton.setListener(new MenuToggleListener(this));

		exitButton = menuList.createElement("Exit", icons, locks, 0, 0);
		exitButton.showTooltip("Exit Altitude", exitButton, UiEventType.MOUSE_OVER);
		exitButton.setSize(exitButton.getPreferredSize());
		exitButton.setMnemonic(Character.valueOf('X'));
		exitButton.setListener(new ButtonClickForwarder(this));

		spacerButton = menuList.createElement("Spacer", icons, locks, 0, 0);
		spacerButton.setVisible(false);

		menuPanel.setSize(menuPanel.getPreferredSize());
	}

	/**
	 * launch a tutorial as a server
	 */
	public void launchServer(TutorialStep step) {
		// Starts a private LAN tutorial server for up to 16 players at the configured port plus
		// one.
		gameContext.changeMusic(null);
		Settings settings = new Settings(gameContext.getGame().getOptionsState().getSession());

		// set up game options
		settings.setServerName(step.getTitle());

		// try the ports above the configured one, giving up past basePort + 15
		int basePort = gameContext.getGame().getPortSetting().getPort();
		int port = basePort + 1;
		settings.setPort(port);
		settings.setLanServer(true);
		settings.setPlayerLimit(0);
		settings.setMaxPlayers(16);
		settings.setPublic(false);
		// Populate runs after the defaults above, so the step can override any of them.
		step.populate(settings);

		boolean ok = false;
		do {
			try {
				// Set before the call, so a normal return ends the loop and only an exception
				// retries.
				ok = true;
				serverLauncher.startServer(settings);
			} catch (Exception e) {
				ok = false;
				log.error(e, e);
				// Each failure moves to the next port. With base port P, the attempts are P+1 to
				// P+15; the failure at P+15 raises the port to P+16, which trips the check below,
				// shows the dialog and stops.
				port++;
				settings.setPort(port);
				if (port > basePort + 15) {
					new MessageDialog(WindowManager.getInstance().getFocused(), "UDP port " + settings.getPort() + " is in use.", "Launch Tutorial Failed", MessageLevel.ERROR);
					break;
				}
			}
		} while (!ok);
	}

	/**
	 * Rebuilds the column from scratch on every call. The spacer can appear several times in the
	 * list; it is sized and positioned but never added as a child, so it only adds a gap.
	 */
	public void layoutMenu() {
		if (lobbyPanel.isVisible()) {
			lobbyPanel.createChildren();
		}
		menuList.removeAll();
		List buttons = new ObjectArrayList();

		// if you control a server, show server buttons
		if (gameContext.getGame().hasRoundState()) {
			buttons.add(resumeButton);
			buttons.add(disconnectButton);
			buttons.add(spacerButton);
		}

		// add structural buttons
		buttons.add(joinGameButton);
		buttons.add(trainingButton);
		// Get Full Game is listed when there is no relay, the user does not own the game, or the
		// game is not valid.
		if ((client.getRelay() == null) || !client.getRelay().isUserOwnsGame() || !client.getRelay().isGameValid()) {
			buttons.add(getFullGameButton);
		}

		createServerButton.setEnabled((serverConnection == null) && !serverLauncher.isCreating());
		buttons.add(spacerButton);

		// add friends / stats
		if ((client.getSession() != null) && client.getSession().isReady()) {
			buttons.add(friendsButton);
			buttons.add(statsButton);
			logOffButton.setText("Switch Users");
			logOffButton.setMnemonic(Character.valueOf('W'));
		} else {
			logOffButton.setText("Login");
			logOffButton.setMnemonic(Character.valueOf('L'));
		}
		buttons.add(spacerButton);
		buttons.add(optionsButton);
		buttons.add(creditsButton);
		buttons.add(logOffButton);
		buttons.add(exitButton);

		// compute layout
		Dimension size = null;
		// After this loop, size is the preferred size of the widest entry, spacer included. The
		// loop below gives that same Dimension to every entry, so all buttons share one width and
		// that entry's height.
		for (int i = 0; i < buttons.size(); i++) {
			if (size == null || ((TextInputField) buttons.get(i)).getPreferredSize().getWidth() > size.width) {
				size = ((TextInputField) buttons.get(i)).getPreferredSize();
			}
			if (buttons.get(i) != spacerButton) {
				menuList.addChild((Widget) buttons.get(i));
			}
		}
		for (Iterator iter = buttons.iterator(); iter.hasNext(); ) {
			((TextInputField) iter.next()).setSize(size);
		}
		int x, y;
		x = y = 0;
		// Walks the list from its end, so the last entry (Exit) gets y 0 and each earlier entry
		// follows it. A spacer advances y by twice the spacing plus 5, for example 13 with a
		// spacing of 4.
		for (int i = buttons.size() - 1; i >= 0; i--) {
			Widget button = (Widget) buttons.get(i);
			button.setPosition(x, y);
			if (button == spacerButton) {
				y += ServiceLocator.getSpacing() * 2 + 5;
			} else {
				y += button.getHeight();
			}
		}
		// The panel is sized to fit its children first; the list then fills the panel's client
		// area.
		menuPanel.setSize(menuPanel.getPreferredSize());
		menuList.setSize(menuPanel.getClientSize());
	}

	public void onShow() {
		if (chatPane != null) {
			chatPane.updateVoiceChatProgress();
		}
		if (serverLauncher != null) {
			serverLauncher.checkFinished();
		}
		if (!initialized) {
			showTutorialIfNeeded();
		}
	}

	/**
	 * Returns without setting initialized when no data cache exists yet, so onShow retries on its
	 * next call.
	 */
	private void showTutorialIfNeeded() {
		if (!gameContext.getGame().hasDataCache()) {
			return;
		}
		initialized = true;
		boolean showTutorial = true;
		// The tutorial is skipped once the player's level reaches the default level, or
		// when this client is hosting.
		if (gameContext.getGame().getLevelState().getLevel().getNumber() >= LevelTable.getDefault().getNumber()) {
			showTutorial = false;
		}
		if (gameContext.getGame().hasRoundState()) {
			showTutorial = false;
		}

		// Showing the tutorial means focusing Training and clearing tutorialShown so onUpdate
		// opens the welcome dialog; otherwise the account prompt is shown.
		if (showTutorial) {
			trainingButton.requestFocus();
			tutorialShown = false;
		} else {
			showAccountPrompt();
		}
	}


	/**
	 * Set by onHide when the message dialog was open; onUpdate reopens the dialog once and clears
	 * it.
	 */
	boolean pendingRefresh = false;

	/**
	 * The flags are OR-ed, so a second onHide keeps earlier true values until onUpdate or
	 * disableAll clears them.
	 */
	public void onHide() {
		overlay.setOpen(false);
		toolbar.setShown(false);
		active |= lobbyPanel.isVisible();
		lobbyPanel.setVisible(false);
		chatPanel.setVisible(false);
		menuPanel.setVisible(false);
		chatWasVisible |= chatPane.isChatActive();
		backgroundWasVisible |= backgroundView.isVisible();
		pendingRefresh |= messageDialog.isOpen();

		chatPane.setActive(false);
		backgroundView.setActive(false);
		animator.setVisible(false);
		messageDialog.setShown(false);
		serverLauncher.setVisible(false);
		if (secondaryPanel != null) {
			secondaryPanel.reset();
		}
	}

	private boolean chatWasVisible = false;
	private boolean backgroundWasVisible = false;
	boolean active = false;

	/**
	 * Runs the restore half of the onHide and onUpdate pairing, then re-applies the layout and
	 * refreshes whatever is visible.
	 */
	public void onUpdate() {
		if (pendingRefresh) {
			pendingRefresh = false;
			messageDialog.setShown(true);
		}
		boolean optionsVisible = toolbar.canClose();
		// While active is set, the lobby is forced visible and focused on every update, which also
		// keeps the menu restore branch below from running.
		if (active) {
			lobbyPanel.setVisible(true);
			lobbyPanel.requestFocus();
		}
		boolean serverListVisible = lobbyPanel.isVisible();
		if (!(optionsVisible || serverListVisible)) {
			menuPanel.setVisible(true);
			menuPanel.requestFocus();
			// Each restore clears its flag, so chat and background come back once per onHide.
			if (chatWasVisible) {
				chatWasVisible = false;
				chatPane.setActive(true);
			}
			if (backgroundWasVisible) {
				backgroundWasVisible = false;
				backgroundView.setActive(true);
			}
			if (!tutorialShown && !messageDialog.isOpen()) {
				tutorialShown = true;
				chatPane.setActive(true);
				animator.setVisible(true);
			}
		}
		// Re-applies the same geometry as createComponents on every update, following the current
		// button width.
		backgroundView.setPosition(joinGameButton.getWidth(), 0);
		backgroundView.resize(1024 - joinGameButton.getWidth(), 768);

		layoutMenu();

		if (backgroundView.isVisible()) {
			backgroundView.refresh();
		}

		if (chatPane.isChatActive()) {
			chatPane.setActive(true);
		}
		if (animator.isShowing()) {
			animator.setVisible(true);
		}
		if (messageDialog.isOpen()) {
			messageDialog.layoutComponents();
		}
	}

	/**
	 * Returns true when any one of the ten sub-screens checked here is visible, open or active;
	 * the order of the checks does not change the result.
	 */
	public boolean hasPendingWork() {
		if (menuPanel.isVisible()) {
			return true;
		}
		if (toolbar.canClose()) {
			return true;
		}
		if (lobbyPanel.isVisible()) {
			return true;
		}
		if (chatPane.isChatActive()) {
			return true;
		}
		if (backgroundView.isVisible()) {
			return true;
		}
		if (animator.isShowing()) {
			return true;
		}
		if (messageDialog.isOpen()) {
			return true;
		}
		if (serverLauncher.isVisible()) {
			return true;
		}
		if (overlay.isOpen()) {
			return true;
		}
		if (chatPanel.isVisible()) {
			return true;
		}
		return false;
	}

	/**
	 * Keyboard and pointer events go only to chat, guarded because close sets chatPane to null.
	 */
	public void onKey(KeyboardEvent event) {
		if (chatPane != null) {
			chatPane.onKey(event);
		}
	}

	public void onEvent(PointerEvent event) {
		if (chatPane != null) {
			chatPane.onEvent(event);
		}
	}

	/**
	 * False when no server is running; otherwise compares addresses with equals.
	 */
	public boolean isCurrentServer(HostAddress address) {
		if (serverConnection != null && serverConnection.getAddress().equals(address)) {
			return true;
		}
		return false;
	}

	public GameServer getServerConnection() {
		return serverConnection;
	}

	/**
	 * Null-safe, so this is true for a null thread when no server thread is held.
	 */
	public boolean isServerThread(Thread thread) {
		return Comparisons.equalNullSafe(serverThread, thread);
	}

	public ServerListScreen getBackground() {
		return backgroundView;
	}

	public MainMenuPanel getServerList() {
		return lobbyPanel;
	}

	public FriendChatManager getChat() {
		return chatPane;
	}

	/**
	 * disableAll clears the restore flags first, so onUpdate brings back only the menu before the
	 * dialog is opened on top.
	 */
	public void refreshAndShowDialog() {
		disableAll();
		onUpdate();
		messageDialog.setShown(true);
		messageDialog.layoutComponents();
	}

	public void showChat() {
		disableAll();
		onUpdate();
		chatPane.setActive(true);
	}

	public void focusJoin() {
		joinGameButton.requestFocus();
	}

	public void focusOptions() {
		optionsButton.requestFocus();
	}

	/**
	 * onHide records the restore flags before the overlay opens. The overlay is then centred
	 * vertically at y = (768 - height) / 2, so a height of 400 gives y 184, and placed at x =
	 * twice the spacing.
	 */
	public void showOverlay() {
		onHide();
		overlay.setOpen(true);
		overlay.update();
		overlay.setPosition(ServiceLocator.getSpacing() * 2, (768 - overlay.getSize().height) / 2);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public OptionsScreen getToolbar() {
		return toolbar;
	}
}
