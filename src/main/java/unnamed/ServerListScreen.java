/*
 * Builds and runs the server browser window: toolbar, status line, column headers and a scrolling
 * list. Servers arrive through attach. Each one with a positive ping is stored in serversByIp and
 * placed in a favorite, matching or other set. rebuildList sorts each set with the shared chained
 * comparator and passes the joined result to the Browser. sortBy and toggleSortOrder change the
 * sort mode and direction held in serverOptions, which is saved as XML under config, like the
 * tagged servers.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.log4j.Logger;

/** Server selection screen. */

public abstract class ServerListScreen implements Attachable {

	static final Logger LOG = Logger.getLogger(ServerListScreen.class);

	/**
	 * These three sentinel entries are told apart by identity in isDefaultServer. clearLists seeds
	 * one of them into each group set.
	 */
	public static final GameServerInfo unsetServer = createDefaultServer();
	public static final GameServerInfo unknownServer = createDefaultServer();
	public static final GameServerInfo pendingServer = createDefaultServer();

	public static final File TAGGED_SERVERS_FILE = new File("config/tagged_servers.xml");
	private static final File SERVER_OPTIONS_FILE = new File("config/server_list_options.xml");

	// Sort orders for each column
	private ArrayList nameGroupServers = new ArrayList();
	private ArrayList nameGroupSorts = new ArrayList();
	private ArrayList pingGroupServers = new ArrayList();
	private ArrayList pingGroupSorts = new ArrayList();
	private ArrayList playersGroupServers = new ArrayList();
	private ArrayList playersGroupSorts = new ArrayList();
	/**
	 * allGroupSorts is also the chain in force before any sortBy call, since initCategoryLists
	 * builds sortComparator from it.
	 */
	private ArrayList allGroupSorts = new ArrayList();
	private ArrayList friendGroupSorts = new ArrayList();

	UiWindow window;
	private ElementFactory listContainer;
	ScrollPane scrollPane;
	Browser serverList;

	TextInputField joinButton;
	private TextInputField refreshButton;
	TextInputField updateButton;
	TextInputField stopUpdateButton;
	private TextInputField filterButton;
	private TextInputField helpButton;
	private TextPanel optionsText;

	VaporConnection connection;
	ConnectionSettings serverOptions = new ConnectionSettings();
	/**
	 * A single comparator whose chain sortColumn replaces, so every group in rebuildList is sorted
	 * by the same current order.
	 */
	private ChainedComparator sortComparator;
	/**
	 * Each group set also holds one sentinel, so rebuildList only sorts a set that has more than
	 * one entry.
	 */
	private final HashSet favoriteServers = new HashSet();
	private final HashSet otherServers = new HashSet();
	private final HashSet matchingServers = new HashSet();
	/**
	 * Scratch list that lets each HashSet be sorted. It is emptied after every group so groups
	 * never mix.
	 */
	private final ArrayList sortBuffer = new ArrayList();
	/**
	 * The list the Browser shows: matching servers first, then the others, then favorites.
	 */
	final ArrayList sortedServers = new ArrayList();

	ServerFilterPanel filter;
	/**
	 * Keyed by server IP. It holds only servers whose ping was positive when they arrived, and a
	 * later report for the same IP replaces the earlier one.
	 */
	Map serversByIp = new HashMap();
	private ArrayList cachedServers = new ArrayList();

	ElementFactory toolbar;
	ElementFactory bottomBar;
	private ElementFactory headerRow;

	private ImageComponent lockIcon;
	private TextPanel nameHeader;
	private TextPanel playersHeader;
	private TextPanel mapHeader;
	private TextPanel pingHeader;
	private TextInputField lockColumn;
	private TextInputField nameColumn;
	private TextInputField playersColumn;
	private TextInputField mapColumn;
	private TextInputField pingColumn;
	private ImageComponent nameSortIndicator;
	private ImageComponent playersSortIndicator;
	private ImageComponent mapSortIndicator;
	private ImageComponent pingSortIndicator;
	private ImageRegion sortArrow;

	/**
	 * Both attach overloads set this flag, and nothing in this class clears it.
	 */
	boolean dataChanged;
	/**
	 * Makes the first setActive(true) press Update no matter what the list holds.
	 */
	private boolean firstOpen = true;
	MarkedServers serverFavorites = new MarkedServers();
	ServerListHelpDialog loadingDialog;
	private ElementFactory statusBar;
	private TextPanel statusText;

	/**
	 * Static initializers run in textual order, so the three sentinel servers above are built
	 * while this field still holds 0 and get ports 0, 1 and 2.
	 */
	private static int nextPort = 200000;

	/**
	 * Call order matters here. filter must exist before loadOptions pushes settings into it.
	 * createColumnHeaders must run before resize and loadOptions, because resize lays out the
	 * header widgets and sortBy changes the sort indicators.
	 */
	public ServerListScreen(ProjectResources resources, Game game, int x, int y, int width, int height) {
		connection = game.getSession();
		initCategoryLists();
		window = new DeferredUpdate(this, null, "Servers", ServiceLocator.getWindowStyle());
		window.setUnfocusedStyle(window.getFocusedStyle());
		window.setSizePolicy(Alignment.RIGHT);
		window.setDragEnabled(false);
		window.setVisible(false);
		window.setRegistered(true);

		listContainer = window.createChild(0, 0);
		listContainer.setSize(ServiceLocator.getDefaultWidth(), ServiceLocator.getDefaultHeight());

		serverList = new Browser(0, 0, 0, 0, 0, resources, game, this);
		scrollPane = new ScrollPane(serverList, ScrollPolicy.NEVER, ScrollPolicy.AS_NEEDED);
		scrollPane.setAnchorBottom(true);
		listContainer.addChild(scrollPane);

		bottomBar = listContainer.createGroup(0, 0);
		toolbar = new ElementFactory();
		bottomBar.addChild(toolbar);
		bottomBar.addChild(new StateImageBorder(new RgbaColor(0.7F, 0.0F, 0.0F, 0.5F)), ServiceLocator.getFillConstraints());

		joinButton = toolbar.createElement("Join Server", 0, 0);
		joinButton.setMnemonic(Character.valueOf('J'));
		joinButton.setKeyInputEnabled(true);
		joinButton.setEnabled(false);

		refreshButton = toolbar.createElement("Refresh", 0, 0);
		refreshButton.setMnemonic(Character.valueOf('R'));
		refreshButton.showTooltip("Perform a quick refresh of servers currently in the servers list", refreshButton, UiEventType.MOUSE_OVER);

		updateButton = new TextInputField("Update");
		toolbar.addChild(updateButton);
		updateButton.setMnemonic(Character.valueOf('U'));
		updateButton.showTooltip("Get a new list of servers from the master server list", updateButton, UiEventType.MOUSE_OVER);

		// These are first placements only. layoutButtons later recomputes every toolbar position
		// from the actual widths.
		refreshButton.setPosition(joinButton.getPosition().x + joinButton.getWidth() + ServiceLocator.getSpacing(), joinButton.getPosition().y);
		updateButton.setPosition(refreshButton.getPosition().x + refreshButton.getWidth() + ServiceLocator.getSpacing(), refreshButton.getPosition().y);

		stopUpdateButton = new TextInputField("Stop Update");
		toolbar.addChild(stopUpdateButton);
		stopUpdateButton.setMnemonic(Character.valueOf('U'));
		stopUpdateButton.showTooltip("Stop getting a new list of servers from the master server list", stopUpdateButton, UiEventType.MOUSE_OVER);

		helpButton = toolbar.createElement("Help", 0, 0);
		helpButton.showTooltip("Click here for help", helpButton, UiEventType.MOUSE_OVER);
		helpButton.setMnemonic(Character.valueOf('H'));
		helpButton.setPosition(updateButton.getPosition().x + updateButton.getWidth() + ServiceLocator.getSpacing(), updateButton.getPosition().y);

		filterButton = toolbar.createElement("Filter", 0, 0);
		filterButton.showTooltip("Filter servers from the list", filterButton, UiEventType.MOUSE_OVER);
		filterButton.setPosition(helpButton.getPosition().x + helpButton.getWidth() + ServiceLocator.getSpacing(), helpButton.getPosition().y);

		optionsText = toolbar.createTextPanel(this.serverOptions.getPayload().toString(), ServiceLocator.getButtonFont(), ServiceLocator.getDefaultColor(), 0, 0);
		optionsText.setWrapping(false);
		optionsText.setAutoScroll(false);
		optionsText.setSize(-1, -1);
		optionsText.setSize(optionsText.getPreferredSize());
		optionsText.setPosition(filterButton.getPosition().x + filterButton.getWidth(), filterButton.getPosition().y + 6);
		toolbar.setSize(toolbar.getPreferredSize());
		bottomBar.setSize(bottomBar.getPreferredSize());
		// The list starts just past the bottom bar's height, so the bar has to be sized first.
		scrollPane.setPosition(0, bottomBar.getHeight());
		filter = new ServerFilterPanel(serverOptions.getPayload(), new ResetListener(this));
		connection.getUdpManager().addListener(new ReadyStateListener(this));

		statusBar = new ElementFactory();
		statusBar.addChild(ServiceLocator.getStatusFont(), new LayoutLevels(1, 1, 4));
		bottomBar.addChild(statusBar);

		statusText = new TextPanel("Retrieving server info");
		statusText.setWrapping(false);
		statusBar.addChild(statusText);

		loadingDialog = new ServerListHelpDialog(resources);
		loadingDialog.setSize(loadingDialog.getPreferredSize());
		// Centers the dialog in a fixed 1024 by 768 area, not in the window. For example, a 400 by
		// 300 dialog is placed at (312, 234).
		loadingDialog.setPosition((1024 - loadingDialog.getWidth()) / 2, (768 - loadingDialog.getHeight()) / 2);

		createColumnHeaders(resources);
		layoutButtons();
		setPosition(x, y);
		resize(width, height);
		registerListeners();
		// loadOptions always ends in refreshEntries, which seeds each group set with its sentinel
		// before any server arrives.
		loadOptions();
		loadFavorites();
	}

	/**
	 * Counts every server the list handler knows of against those already handled. Example: 10
	 * responsive, 2 pending servers, 3 pending requests and 5 unresponsive give a total of 20.
	 * With 8 servers in serversByIp, the text reads "[Processed 13/20 servers]  -  8 shown, 5
	 * unresponsive."
	 */
	protected void updateStatusText() {
		StringBuilder builder = new StringBuilder();
		ServerListManager manager = connection.getServerListHandler();
		int total = manager.getResponsiveServers().size() + manager.getPendingServers().size() + manager.getPendingRequests().size()
				+ manager.getUnresponsiveServers().size();
		int processed = serversByIp.size() + manager.getUnresponsiveServers().size();
		builder.append("[Processed ").append(processed).append("/").append(total).append(" servers]  -  ");
		builder.append(serversByIp.size()).append(" shown, ");
		builder.append(manager.getUnresponsiveServers().size()).append(" unresponsive.");
		statusText.setText(builder.toString());
	}

	/**
	 * Every chain starts with the visibility and server flag comparators, followed by a column
	 * comparator. The *Sorts lists take the forward form and the matching *Servers lists the
	 * _REVERSED form. The pingGroup lists hold the MAP comparators and are used for the map
	 * column. The ping column pairs allGroupSorts (PING_REVERSED) with friendGroupSorts (PING).
	 */
	private void initCategoryLists() {
		VisibilityComparator visibilityFilter = new VisibilityComparator(this);
		ServerFlagComparator statusFilter = new ServerFlagComparator(this);
		ArrayList baseFilters = new ArrayList();
		baseFilters.add(visibilityFilter);
		baseFilters.add(statusFilter);
		nameGroupSorts.addAll(baseFilters);
		nameGroupSorts.add(ServerComparator.NAME);
		nameGroupSorts.add(ServerComparator.PING_REVERSED);
		nameGroupServers.addAll(baseFilters);
		nameGroupServers.add(ServerComparator.NAME_REVERSED);
		nameGroupServers.add(ServerComparator.PING_REVERSED);
		pingGroupSorts.addAll(baseFilters);
		pingGroupSorts.add(ServerComparator.MAP);
		pingGroupSorts.add(ServerComparator.PING_REVERSED);
		pingGroupServers.addAll(baseFilters);
		pingGroupServers.add(ServerComparator.MAP_REVERSED);
		pingGroupServers.add(ServerComparator.PING_REVERSED);
		playersGroupSorts.addAll(baseFilters);
		playersGroupSorts.add(ServerComparator.PLAYERS);
		playersGroupSorts.add(ServerComparator.PING_REVERSED);
		playersGroupServers.addAll(baseFilters);
		playersGroupServers.add(ServerComparator.PLAYERS_REVERSED);
		playersGroupServers.add(ServerComparator.PING_REVERSED);
		friendGroupSorts.addAll(baseFilters);
		friendGroupSorts.add(ServerComparator.PING);
		allGroupSorts.addAll(baseFilters);
		allGroupSorts.add(ServerComparator.PING_REVERSED);
		sortComparator = new ChainedComparator(allGroupSorts);
	}

	/**
	 * Keeps the current favorites when the file is missing or loads as null. Read errors are
	 * logged, not rethrown.
	 */
	void loadFavorites() {
		try {
			if (false) throw new IOException(); // the calls below throw it undeclared
			if (ServerListScreen.TAGGED_SERVERS_FILE.exists()) {
				MarkedServers files = (MarkedServers) XmlUtils.loadObject(ServerListScreen.TAGGED_SERVERS_FILE, MarkedServers.SERIALIZER);
				if (files != null) {
					serverFavorites = files;
				}
			} else {
				LOG.info("File " + ServerListScreen.TAGGED_SERVERS_FILE + " does not exist. Using default server favorites.");
			}
		} catch (IOException ex) {
			LOG.error(ex, ex);
		}
	}

	/**
	 * Writes the whole marked-server set after each change. A failure is only logged, so memory
	 * and file can then differ.
	 */
	private void saveFavorites() {
		try {
			if (false) {
				throw new IOException();
			}
			XmlUtils.saveObject(ServerListScreen.TAGGED_SERVERS_FILE, serverFavorites, MarkedServers.SERIALIZER);
		} catch (IOException ex) {
			LOG.error(ex, ex);
		}
	}

	/**
	 * A loaded settings object replaces the options, is pushed into the filter panel and is
	 * applied through sortBy, which also refreshes the list and saves again. Without a file,
	 * defaults are adjusted and written only once the session is ready. refreshEntries runs in
	 * every case, including after a logged read error.
	 */
	void loadOptions() {
		try {
			if (false) throw new IOException(); // the calls below throw it undeclared
			if (SERVER_OPTIONS_FILE.exists()) {
				ConnectionSettings settings = (ConnectionSettings) XmlUtils.loadObject(SERVER_OPTIONS_FILE, ConnectionSettings.DEFAULT);
				if (settings != null) {
					serverOptions = settings;
					if (filter != null) {
						filter.setSettings(serverOptions.getPayload());
					}

					sortBy(serverOptions.getMode());
				}
			} else {
				LOG.info("File " + SERVER_OPTIONS_FILE + " does not exist. Using default server options.");
				if (connection.isSessionReady()) {
					// The official-only filter follows the connection's content verification flag.
					serverOptions.getPayload().setOfficialOnly(connection.getUdpManager().isVerifyContent());
					serverOptions.getPayload().setVisibility(HardcoreFilterMode.SOFTCORE_ONLY);
					if (filter != null) {
						filter.setSettings(serverOptions.getPayload());
					}

					saveOptions();
				}
			}
		} catch (IOException ex) {
			LOG.error(ex, ex);
		}

		refreshEntries();
	}

	final void saveOptions() {
		try {
			if (false) {
				throw new IOException();
			}
			XmlUtils.saveObject(SERVER_OPTIONS_FILE, serverOptions, ConnectionSettings.DEFAULT);
		} catch (IOException ex) {
			LOG.error(ex, ex);
		}
	}

	/**
	 * Updates the options label first so it matches the filter in use. It then clears the groups
	 * and re-sorts every server held in cachedServers under the current filter and favorites
	 * before rebuilding the visible list.
	 */
	protected void refreshEntries() {
		optionsText.setText(serverOptions.getPayload().toString());
		optionsText.setSize(optionsText.getPreferredSize());
		cachedServers.addAll(serversByIp.values());
		clearLists();

		for (int i = 0; i < cachedServers.size(); i++) {
			categorize((GameServerInfo) cachedServers.get(i));
		}

		rebuildList();
	}

	/**
	 * Afterwards each set holds only its sentinel, so a group with no real servers has size 1.
	 */
	final void clearLists() {
		favoriteServers.clear();
		matchingServers.clear();
		otherServers.clear();
		favoriteServers.add(unsetServer);
		matchingServers.add(pendingServer);
		otherServers.add(unknownServer);
	}

	/**
	 * Each header label is shifted right by the sort arrow's width so the arrow sits to its left.
	 * resize later moves the players, map and ping labels to their right edges.
	 */
	private void createColumnHeaders(ProjectResources resources) {
		headerRow = listContainer.createGroup(0, 0);
		headerRow.setSize(ServiceLocator.getHeaderWidth(), ServiceLocator.getHeaderHeight());
		FontRenderer font = resources.loadData(FontType.HEADER);
		RgbaColor color = ServiceLocator.getDefaultColor();
		nameHeader = new TextPanel("Server name", font, color);
		playersHeader = new TextPanel("Players", font, color);
		mapHeader = new TextPanel("Map", font, color);
		pingHeader = new TextPanel("Ping", font, color);
		playersHeader.setAlignment(Alignment.RIGHT);
		mapHeader.setAlignment(Alignment.RIGHT);
		pingHeader.setAlignment(Alignment.RIGHT);
		sortArrow = ServiceLocator.getSortArrow();
		nameColumn = new TextInputField("");
		nameColumn.addChild(nameHeader);
		// The first three indicators are built while this scale is 0, and the ping indicator only
		// after it is raised to 1.
		Transform transform = new Transform();
		transform.scale = 0.0F;
		nameSortIndicator = new ImageComponent(sortArrow, transform);
		nameColumn.addChild(nameSortIndicator);
		nameHeader.setPosition(sortArrow.getWidth(), 0);
		headerRow.addChild(nameColumn);
		playersColumn = new TextInputField("");
		playersColumn.addChild(playersHeader);
		playersHeader.setPosition(sortArrow.getWidth(), 0);
		playersSortIndicator = new ImageComponent(sortArrow, transform);
		playersColumn.addChild(playersSortIndicator);
		playersHeader.setPosition(sortArrow.getWidth(), 0);
		headerRow.addChild(playersColumn);
		mapColumn = new TextInputField("");
		mapColumn.addChild(mapHeader);
		mapHeader.setPosition(sortArrow.getWidth(), 0);
		mapSortIndicator = new ImageComponent(sortArrow, transform);
		mapColumn.addChild(mapSortIndicator);
		headerRow.addChild(mapColumn);
		pingColumn = new TextInputField("");
		pingColumn.addChild(pingHeader);
		pingHeader.setPosition(sortArrow.getWidth(), 0);
		transform.scale = 1.0F;
		pingSortIndicator = new ImageComponent(sortArrow, transform);
		pingColumn.addChild(pingSortIndicator);
		headerRow.addChild(pingColumn);
		ImageRegion lockImage = resources.getTexture("images/altitude_ui_images/server_list/lock_tiny.png");
		lockIcon = new ImageComponent(lockImage, 1.0F);
		lockColumn = new TextInputField("");
		lockColumn.addChild(lockIcon);
		headerRow.addChild(lockColumn);
		// Only the four sortable columns get listeners. The lock column has none.
		nameColumn.setListener(new NameButtonListener(this));
		mapColumn.setListener(new MapModeListener(this));
		playersColumn.setListener(new PlayersButtonListener(this));
		pingColumn.setListener(new PingButtonListener(this));
	}

	/**
	 * Maps a mode to its arrow and its pair of comparator chains. Modes other than these four
	 * change nothing, and a null mode throws NullPointerException from the switch.
	 */
	void sortBy(MapMarkerType type) {
		switch (type) {
			case PING:
				sortColumn(pingSortIndicator, allGroupSorts, friendGroupSorts);
				break;
			case NAME:
				sortColumn(nameSortIndicator, nameGroupServers, nameGroupSorts);
				break;
			case MAP:
				// The map column uses the pingGroup lists, which hold the MAP comparators.
				sortColumn(mapSortIndicator, pingGroupServers, pingGroupSorts);
				break;
			case PLAYERS:
				sortColumn(playersSortIndicator, playersGroupServers, playersGroupSorts);
		}

	}

	/**
	 * When serverOptions.getEnabled() is true, the arrow is flipped, moved by its own height and
	 * the alternate chain is applied. Otherwise the arrow is upright at 0 and the primary chain is
	 * used. Example: toggleSortOrder sets enabled to false for a new mode, so sortBy(NAME) then
	 * applies nameGroupServers.
	 */
	void sortColumn(ImageComponent indicator, Collection primaryOrder, Collection alternateOrder) {
		resetSortIndicators();
		if (serverOptions.getEnabled()) {
			indicator.getTransform().scale = 1.0F;
			indicator.getTransform().flipY = true;
			indicator.getTransform().position.y = sortArrow.getHeight();
			indicator.setTransform(indicator.getTransform());
			indicator.setSize(indicator.getPreferredSize());
			sortComparator.setComparators(alternateOrder);
		} else {
			indicator.getTransform().scale = 1.0F;
			indicator.getTransform().flipY = false;
			indicator.getTransform().position.y = 0.0F;
			indicator.setTransform(indicator.getTransform());
			indicator.setSize(indicator.getPreferredSize());
			sortComparator.setComparators(primaryOrder);
		}

		// Re-sorts at once and saves the mode, so loadOptions restores it on the next start.
		refreshEntries();
		saveOptions();
	}

	/**
	 * Choosing the same mode again flips enabled. A new mode starts with enabled set to false.
	 * This method only edits serverOptions, so sortBy must follow for the list and arrows to
	 * change.
	 */
	void toggleSortOrder(MapMarkerType type) {
		if (serverOptions.getMode() == type) {
			serverOptions.setEnabled(!serverOptions.getEnabled());
		} else {
			serverOptions.setMode(type);
			serverOptions.setEnabled(false);
		}

	}

	/**
	 * Hides all four arrows by setting their scale to zero. sortColumn then shows only the chosen
	 * one.
	 */
	protected void resetSortIndicators() {
		nameSortIndicator.getTransform().scale = 0.0F;
		playersSortIndicator.getTransform().scale = 0.0F;
		mapSortIndicator.getTransform().scale = 0.0F;
		pingSortIndicator.getTransform().scale = 0.0F;
	}

	private void registerListeners() {
		joinButton.setListener(new ConnectButtonListener(this));
		serverList.setListener(new ResizeListener(this));
		serverList.setSelectionListener(new ServerRowListener(this));
		refreshButton.setListener(new ClickHideListener(this));
		updateButton.setListener(new MenuClickListener(this));
		stopUpdateButton.setListener(new StopUpdateListener(this));
		filterButton.setListener(new ToggleButtonListener(this));
		helpButton.setListener(new ToggleListener(this));
	}

	public boolean isVisible() {
		return window.isVisible();
	}

	/**
	 * Activation subscribes this screen to the list handler and presses Update on first open or
	 * when otherServers is empty. Deactivation hides the window and the dialog, calls markFinished
	 * on the handler and unsubscribes.
	 */
	public void setActive(boolean active) {
		if (active) {
			window.setVisible(true);
			if (connection != null) {
				connection.getServerListHandler().addListener(this);
			}

			if (otherServers.size() <= 0 || firstOpen) {
				firstOpen = false;
				updateButton.press();
			}
		} else {
			window.setVisible(false);
			loadingDialog.setVisible(false);
			connection.getServerListHandler().markFinished();
			connection.getServerListHandler().removeListener(this);
		}
	}

	/**
	 * Marks the data as changed even for a bad response. An invalid response or game id also opens
	 * an error dialog over the window.
	 */
	@Override
	public void attach(ServerListResponse result) {
		dataChanged = true;
		if (!result.isValid() || result.isGameIdInvalid()) {
			new MessageDialog(window, "Error retrieving server list.", "Error", MessageLevel.ERROR);
		}
	}

	/**
	 * Updates the server in place: its name goes through the settings' resolve, and null counts as
	 * an empty name. Only a positive ping stores the server and places it in a group, so a ping of
	 * 0 keeps it out of the list. Any exception is logged with the server and swallowed, so one
	 * bad entry doesn't stop later updates.
	 */
	@Override
	public void attach(GameServerInfo server) {
		try {
			GameServerInfo updated = server;
			String name = updated.getServerName();
			if (name == null) {
				name = "";
			}

			updated.setServerName(ServiceLocator.getSettings().resolve(name));
			if (updated.getPing() > 0) {
				serversByIp.put(updated.getIp(), updated);
				categorize(updated);
			}

			dataChanged = true;
		} catch (Exception exception) {
			LOG.error("Failed to update game server: " + server);
			LOG.error(exception, exception);
		}

	}

	/**
	 * Favorites and servers with a positive friend rank go to favoriteServers. The rest are split
	 * on whether the filter matches. Removing before adding replaces an equal entry already in the
	 * set with this newer object, because HashSet.add keeps the existing element.
	 */
	private void categorize(GameServerInfo server) {
		if (!isFavorite(server) && ServerComparator.friendRank(server, connection) <= 0) {
			if (serverOptions.getPayload().matches(server)) {
				matchingServers.remove(server);
				matchingServers.add(server);
			} else {
				otherServers.remove(server);
				otherServers.add(server);
			}
		} else {
			favoriteServers.remove(server);
			favoriteServers.add(server);
		}
	}

	/**
	 * Each group is sorted on its own and added in the order matching, other, favorites, so the
	 * comparator never mixes groups. A group holding only its sentinel is skipped. Otherwise the
	 * sentinel is sorted in with the real servers. Sizes, toolbar and status text are then
	 * refreshed for the new content.
	 */
	void rebuildList() {
		sortedServers.clear();
		if (matchingServers.size() > 1) {
			sortBuffer.addAll(matchingServers);
			Collections.sort(sortBuffer, sortComparator);
			sortedServers.addAll(sortBuffer);
			sortBuffer.clear();
		}

		if (otherServers.size() > 1) {
			sortBuffer.addAll(otherServers);
			Collections.sort(sortBuffer, sortComparator);
			sortedServers.addAll(sortBuffer);
			sortBuffer.clear();
		}

		if (favoriteServers.size() > 1) {
			sortBuffer.addAll(favoriteServers);
			Collections.sort(sortBuffer, sortComparator);
			sortedServers.addAll(sortBuffer);
			sortBuffer.clear();
		}

		serverList.setServers(sortedServers);
		updateColumnWidths();
		layoutButtons();
		updateStatusText();
	}

	/**
	 * Asks the window for focus and returns the result of that request.
	 */
	public boolean isLoading() {
		return window.requestFocus();
	}

	public abstract void refresh();

	public abstract void onServerSelected(GameServerInfo server);

	public UiWindow getPanel() {
		return window;
	}

	public void setPosition(int x, int y) {
		window.setPosition(x, y);
	}

	/**
	 * Lays out the toolbar left to right from x 0, with ServiceLocator spacing between buttons.
	 * Both update buttons are removed first and only one is added back: Stop Update while the list
	 * handler is in progress, Update otherwise. Help follows whichever one is present. The options
	 * text sits 6 units off the button row.
	 */
	void layoutButtons() {
		int x = 0;
		int y = 0;
		joinButton.setPosition(x, y);
		int refreshX = x + (joinButton.getWidth() + ServiceLocator.getSpacing());
		refreshButton.setPosition(refreshX, y);
		int updateX = refreshX + (refreshButton.getWidth() + ServiceLocator.getSpacing());
		toolbar.removeChild(stopUpdateButton);
		toolbar.removeChild(updateButton);
		int helpX;
		if (connection.getServerListHandler().isInProgress()) {
			stopUpdateButton.setPosition(updateX, y);
			toolbar.addChild(stopUpdateButton);
			helpX = updateX + (stopUpdateButton.getWidth() + ServiceLocator.getSpacing());
		} else {
			updateButton.setPosition(updateX, y);
			toolbar.addChild(updateButton);
			helpX = updateX + (updateButton.getWidth() + ServiceLocator.getSpacing());
		}

		helpButton.setPosition(helpX, y);
		int filterX = helpX + (helpButton.getWidth() + ServiceLocator.getSpacing());
		filterButton.setPosition(filterX, y);
		int optionsX = filterX + (filterButton.getWidth() + ServiceLocator.getSpacing());
		y += 6;
		optionsText.setPosition(optionsX, y);
		int endX = optionsX + (optionsText.getWidth() + ServiceLocator.getSpacing());
	}

	/**
	 * Stacks the bottom bar, then the scroll pane from the bar's height, then the header row just
	 * past the pane's end. The pane's height is the client height minus the bar and the header.
	 * Header columns split the list content width into 3.5, 51, 14.5, 21.5 and 9.5 percent, so 800
	 * gives 28, 408, 116, 172 and 76. Row columns use the same fractions of that width minus 16,
	 * so 784 gives 27, 400, 114, 169 and 74.
	 */
	public void resize(int width, int height) {
		window.setSize(width, height);
		listContainer.setSize(window.getClientSize());
		headerRow.setSize(listContainer.getWidth(), headerRow.getPreferredSize().height);
		// The status line goes after the filter panel when that panel is inside the bottom bar,
		// otherwise after the toolbar.
		if (bottomBar.getChildren().contains(filter)) {
			statusBar.setPosition(0, filter.getPosition().y + filter.getHeight());
		} else {
			statusBar.setPosition(0, toolbar.getPosition().y + toolbar.getHeight());
		}

		statusBar.setSize(listContainer.getWidth(), statusBar.getPreferredSize().height);
		bottomBar.setSize(listContainer.getWidth(), bottomBar.getPreferredSize().height);
		toolbar.setSize(listContainer.getWidth(), toolbar.getPreferredSize().height);
		statusText.setSize(statusBar.getContentSize());
		Dimension dimension = new Dimension(window.getClientSize());
		dimension.height = dimension.height - bottomBar.getHeight() - headerRow.getHeight();
		scrollPane.setSize(dimension);
		scrollPane.setPosition(0, bottomBar.getHeight());
		updateColumnWidths();
		int listWidth = serverList.getContentSize().width;
		int lockColumnWidth = (int) Math.round(listWidth * 0.035);
		lockColumn.setSize(lockColumnWidth, nameColumn.getPreferredSize().height);
		int nameColumnWidth = (int) Math.round(listWidth * 0.51);
		nameColumn.setSize(nameColumnWidth, nameColumn.getPreferredSize().height);
		int playersColumnWidth = (int) Math.round(listWidth * 0.145);
		playersColumn.setSize(playersColumnWidth, playersColumn.getPreferredSize().height);
		int mapColumnWidth = (int) Math.round(listWidth * 0.215);
		mapColumn.setSize(mapColumnWidth, mapColumn.getPreferredSize().height);
		int pingColumnWidth = (int) Math.round(listWidth * 0.095);
		pingColumn.setSize(pingColumnWidth, pingColumn.getPreferredSize().height);
		int tableWidth = serverList.getContentSize().width - 16;
		int lockWidth = (int) Math.round(tableWidth * 0.035);
		int nameWidth = (int) Math.round(tableWidth * 0.51);
		int playersWidth = (int) Math.round(tableWidth * 0.145);
		int mapWidth = (int) Math.round(tableWidth * 0.215);
		int pingWidth = (int) Math.round(tableWidth * 0.095);
		serverList.setColumns(lockWidth, nameWidth, playersWidth, mapWidth, pingWidth);
		// Centers the lock icon, centers each arrow vertically in its column's minimum size, and
		// moves the three right-aligned labels to their columns' right edges.
		lockIcon.setPosition((lockColumn.getMinimumSize().width - lockIcon.getWidth()) / 2, (lockColumn.getMinimumSize().height - lockIcon.getHeight()) / 2);
		nameSortIndicator.setPosition(0, (nameColumn.getMinimumSize().height - sortArrow.getHeight()) / 2);
		playersSortIndicator.setPosition(0, (playersColumn.getMinimumSize().height - sortArrow.getHeight()) / 2);
		mapSortIndicator.setPosition(0, (mapColumn.getMinimumSize().height - sortArrow.getHeight()) / 2);
		pingSortIndicator.setPosition(0, (pingColumn.getMinimumSize().height - sortArrow.getHeight()) / 2);
		playersHeader.setPosition(playersColumn.getMinimumSize().width - playersHeader.getWidth(), 0);
		mapHeader.setPosition(mapColumn.getMinimumSize().width - mapHeader.getWidth(), 0);
		pingHeader.setPosition(pingColumn.getMinimumSize().width - pingHeader.getWidth(), 0);
		headerRow.setPosition(0, scrollPane.getPosition().y + scrollPane.getHeight());
		// Columns are chained left to right, starting from the lock column at the header row's
		// origin.
		lockColumn.setPosition(0, 0);
		nameColumn.setPosition(lockColumn.getPosition().x + lockColumn.getWidth(), lockColumn.getPosition().y);
		playersColumn.setPosition(nameColumn.getPosition().x + nameColumn.getWidth(), nameColumn.getPosition().y);
		mapColumn.setPosition(playersColumn.getPosition().x + playersColumn.getWidth(), playersColumn.getPosition().y);
		pingColumn.setPosition(mapColumn.getPosition().x + mapColumn.getWidth(), mapColumn.getPosition().y);
	}

	/**
	 * Keeps the list's content width and sets its height to its preferred height for the current
	 * rows.
	 */
	private void updateColumnWidths() {
		serverList.setSize(serverList.getContentSize().width, serverList.getPreferredSize().height);
	}

	/**
	 * Saves, then rebuilds the lists so the server is grouped as a favorite, and then selects it.
	 */
	public void addFavorite(GameServerInfo server) {
		serverFavorites.addFavorite(server);
		saveFavorites();
		refreshEntries();
		serverList.selectServer(server);
	}

	public boolean isFavorite(GameServerInfo server) {
		return serverFavorites.isFavorite(server);
	}

	public void removeFavorite(GameServerInfo server) {
		serverFavorites.removeFavorite(server);
		saveFavorites();
		refreshEntries();
	}

	/**
	 * Only saves. Unlike the favorite methods, this doesn't rebuild the list.
	 */
	public void ignoreServer(GameServerInfo server) {
		serverFavorites.markBad(server);
		saveFavorites();
	}

	public boolean isIgnored(GameServerInfo server) {
		return serverFavorites.isBad(server);
	}

	public void unignoreServer(GameServerInfo server) {
		serverFavorites.unmarkBad(server);
		saveFavorites();
	}

	/**
	 * Compares by identity, so an equal-looking server built elsewhere is never treated as a
	 * sentinel.
	 */
	public static final boolean isDefaultServer(GameServerInfo server) {
		return server == pendingServer || server == unsetServer || server == unknownServer;
	}

	/**
	 * Each call takes the next nextPort value, which gives each sentinel a different port on
	 * HostAddress.LOCAL_ADDRESS. The game id is 1 and every other field is empty, zero or false.
	 */
	private static GameServerInfo createDefaultServer() {
		GameServerInfo server = new GameServerInfo();
		server.setGameId(1);
		server.setIp(new HostAddress(HostAddress.LOCAL_ADDRESS, nextPort++));
		server.setMapName("");
		server.setCapacity(0);
		server.setNumberOfPlayers(0);
		server.setPasswordRequired(false);
		server.setPing(0);
		server.setServerName("");
		return server;
	}
}
