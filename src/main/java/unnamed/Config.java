/*
 * Runs the server side of a match: it tracks connected clients, sends each the current map, brings
 * them into play once they report the map loaded, and fans game events and per-tick updates out to
 * them. Clients live in two collections: clientsByAddress holds every connected client, while
 * clientList holds only those synchronized with the current map, and most broadcasts go to
 * clientList alone. updateWorld drives the clock, sending updates and running the balance,
 * rebalance and tournament countdowns. Each map change bumps a 2-bit map version that heads
 * outgoing updates and filters incoming packets.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;

public class Config extends AbstractDispatchHandler {
	private static final Logger logger = Logger.getLogger(Config.class);
	private final GameServer server;
	Game game;
	/**
	 * Serializes events into payloads and hands out networked-object ids; its owner is set only
	 * while an incoming packet is being read.
	 */
	private NuonTable synchronizer;
	/**
	 * Every connected client keyed by address, whether or not it has finished loading the current
	 * map.
	 */
	private Map clientsByAddress;
	/**
	 * Clients that finished loading the current map and were synchronized; a subset of
	 * clientsByAddress and the target of most broadcasts and of the per-tick packets.
	 */
	private List clientList;
	/**
	 * Ticked with real elapsed time in updateWorld; ids it reports free are purged from
	 * clientsById on the next addClient.
	 */
	private TimedIdPool playerIdPool = new TimedIdPool(30 * 1000, 0, 0xfe);
	/**
	 * removeClient2 does not drop entries here, so an entry for a departed client stays until
	 * addClient purges ids the pool reports free.
	 */
	private Map clientsById = new HashMap();
	/**
	 * Ids handed out by allocateId, keyed by object, waiting for releaseId; cleared on every map
	 * change.
	 */
	private Map pendingIds;
	private String mapName;
	private FileEntry currentMap;
	private int mapCycleIndex;
	private OccupancyGrid loadState;
	/**
	 * Cycles through 0 to 3 so it fits the 2-bit field written at the head of every update and
	 * checked at the head of every incoming packet.
	 */
	private int mapVersion = 0;

	public static Game currentGame;

	/**
	 * Payload rebuilt by resetGameState and given to clients as pending state when they are sent a
	 * map or synchronized.
	 */
	private CompressedPayload broadcaster;
	/**
	 * Clients to drop with their reason, filled during sendGameUpdates and drained after its loops
	 * so no client collection is modified while it is being iterated.
	 */
	private Map timedOutClients = new HashMap();
	/**
	 * Starts at 1 so the first rebalance check runs on the first tick.
	 */
	private int rebalanceCountdown = 1;
	/**
	 * Ticks left until the next check that any tournament player is still connected.
	 */
	private int tournamentCheckCountdown;
	/**
	 * Zero means idle; when positive, reaching zero in tickCountdowns triggers balanceTeams.
	 */
	private int balanceCountdown = 0;
	private Comparator teamComparator = new DescendingValueComparator(this);
	private boolean tournamentActive;
	/**
	 * Tournament player id to team index 0 or 1; assigned by startTournament and null until it
	 * first runs.
	 */
	private Map tournamentTeams;

	/**
	 * Builds the game from the settings; on a public, non-test server it unpacks changed map files
	 * and drops maps that are missing or fail to unpack from both map lists, then clamps the level
	 * limits.
	 */
	public Config(GameServer server, Settings settings) {
		this.server = server;
		this.game = new Game(settings.getEngine());
		game.getInputHandler().loadSettings(settings);
		game.update();
		currentGame = game;
		synchronizer = game.getServerState().getSyncer();
		clientsByAddress = new HashMap();
		clientList = new ArrayList();
		pendingIds = new HashMap();

		if(settings.isPublic() && !game.isLevelTest()) {
			Set usedMaps = new HashSet();
			usedMaps.addAll(settings.getMapList());
			usedMaps.addAll(settings.getMapRotationList());
			usedMaps = refreshMapSnapshots(usedMaps);
			excludeMaps(settings, usedMaps);
		}

		clampPlayerLimits(settings);
	}

	/**
	 * Resetting first means the new broadcaster payload is the one sent with every load request;
	 * an empty rotation list makes get(0) throw.
	 */
	public void reloadFirstMap() {
		Settings settings = server.getConfig();
		String mapName = (String)settings.getMapRotationList().get(0);
		resetGameState();
		changeMap(mapName);
	}

	/**
	 * Unpacks only maps whose file stamp differs from the one cached in the snapshots file, so
	 * unchanged maps are skipped between runs. Each missing file or unpack failure, including any
	 * Throwable, adds the name to the returned set instead of ending the loop, and the cache is
	 * written back even when every map failed.
	 */
	public static Set refreshMapSnapshots(Set mapNames) {
		File cacheFile = new File(MapLoadScene.CACHE_DIR, "server-unpacked-maps.xml");
		Map snapshots = new XmlSettingsFile(cacheFile).getMap("snapshots", new FileSerializer(), FileStamp.serializer, new HashMap());

		Set badMaps = new HashSet();
		for (Iterator it = mapNames.iterator(); it.hasNext();) {
			String mapName = (String) it.next();
			try {
				String fileName = mapName + "." + "altx";
				File file = new File(Game.mapsDir, fileName);

				if(!file.exists()) {
					logger.error("Map file '" + FileUtils.getCanonicalPathSafe(file) + "' does not exist.");
					badMaps.add(mapName);
					continue;
				}

				FileStamp lastStamp = (FileStamp)snapshots.get(file);
				FileStamp stamp = new FileStamp(file);
				// A null cached stamp never equals a fresh one, so a map seen for the first time
				// is always unpacked.
				if(!stamp.equals(lastStamp)) {
					FileEntry req = FileEntry.fromFile(Game.mapsDir, fileName);
					MapLoadScene.unpackMap(req);
					snapshots.put(file, stamp);
				}
			}
			catch(Throwable e) {
				logger.error(e, e);
				badMaps.add(mapName);
			}
		}

		SaveFile saveFile = new SaveFile(cacheFile);
		saveFile.setMapOfObjects("snapshots", snapshots, new FileSerializer(), FileStamp.serializer);
		saveFile.save();

		return badMaps;
	}

	/**
	 * Removes the excluded maps from both lists, then keeps them consistent: an emptied rotation
	 * becomes a copy of all remaining maps, otherwise any rotation map absent from the full list
	 * is appended to it. Both lists are written back because the rotation may now be a new object.
	 */
	public static void excludeMaps(Settings settings, Set toExclude) {
		List allMaps = settings.getMapList();
		List mapRotation = settings.getMapRotationList();

		allMaps.removeAll(toExclude);
		mapRotation.removeAll(toExclude);

		if(mapRotation.size() == 0) {
			List mapRotationNew = new ArrayList(allMaps);
			mapRotation = mapRotationNew;
		}
		else {
			for (Iterator it = mapRotation.iterator(); it.hasNext();) {
				String mapName = (String)it.next();
				if(!allMaps.contains(mapName))
					allMaps.add(mapName);
			}
		}

		settings.setMapList(allMaps);
		settings.setMapRotationList(mapRotation);
	}

	/**
	 * Negative limits become 0, and the pair is swapped only when both are non-zero and reversed,
	 * e.g. min 10, max 5 becomes min 5, max 10, while min 7, max 0 is left as is.
	 */
	public static void clampPlayerLimits(Settings settings) {
		int minLevel = settings.getMinLevel();
		int maxLevel = settings.getMaxLevel();

		if(minLevel < 0)
			minLevel = 0;

		if(maxLevel < 0)
			maxLevel = 0;

		if(minLevel != 0 && maxLevel != 0 && minLevel > maxLevel) {
			int temp = minLevel;
			minLevel = maxLevel;
			maxLevel = temp;
		}

		settings.setMinLevel(minLevel);
		settings.setMaxLevel(maxLevel);
	}

	/**
	 * Reaches only synchronized clients, sent straight through sendState rather than through
	 * sendEvent.
	 */
	public void broadcastMessage(String message) {
		ScriptedCondition event = new ScriptedCondition(game, -1, false, message);
		for (Iterator it = this.clientList.iterator(); it.hasNext();) {
			CommandContext entry = (CommandContext)it.next();
			entry.sendState(event);
		}
	}

	/**
	 * Builds and executes a new broadcaster payload, then hands it to each synchronized client;
	 * clients still loading receive it when they are sent a map.
	 */
	public void resetGameState() {
		this.broadcaster = new CompressedPayload(game, this);
		applyModifier(null, this.broadcaster);
		for (Iterator it = clientList.iterator(); it.hasNext();) {
			CommandContext entry = (CommandContext)it.next();
			entry.updatePendingState(this.broadcaster);
		}
	}

	public GameServer getServer() {
		return this.server;
	}

	@Override
	public void handle(HostAddress address, Packet packet) {
		try {
			CommandContext client = (CommandContext)this.clientsByAddress.get(address);
			if(client != null && packet.readUnsigned(2) == mapVersion) {
				try {
					synchronizer.setOwner(client);
					client.read(packet);
				}
				catch(PacketLossException e) {
					logger.error(e, e);
					removeClient2(client, "Connection lost due to packet loss");
				}
				finally {
					synchronizer.setOwner(null);
				}
			}
		}
		catch (Exception e) {
			logger.error("Error processing packet from " + address + " -> " + this.clientsByAddress.get(address));
			logger.error(e, e);
		}
	}
	
	public boolean isConnected(HostAddress address) {
		return clientsByAddress.containsKey(address);
	}

	public boolean hasPlayer(UUID vaporId) {
		CommandContext client = findClientByUuid(vaporId);
		if(client != null)
			return true;
		return false;
	}

	/**
	 * Linear scan over every connected client, including ones still loading; returns the first
	 * match or null.
	 */
	public CommandContext findClientByUuid(UUID vaporId) {
		for (Iterator it = clientsByAddress.values().iterator(); it.hasNext();) {
			CommandContext entry = (CommandContext)it.next();
			if(entry.getPlayer().getVaporId().equals(vaporId))
				return entry;
		}
		return null;
	}

	public CommandContext findClientById(int slotId) {
		for (Iterator it = clientsByAddress.values().iterator(); it.hasNext();) {
			CommandContext entry = (CommandContext)it.next();
			if(entry.getPlayerId() == slotId)
				return entry;
		}
		return null;
	}
	
	public String getMapName() {
		return mapName;
	}

	/**
	 * A live view of the map's values, so it changes as clients connect and leave.
	 */
	public Collection getClients() {
		return clientsByAddress.values();
	}
	
	public List getClientList() {
		return this.clientList;
	}

	/**
	 * Lets the game advance by the elapsed time and counts the whole ticks that passed. One round
	 * of updates is sent if any tick passed, but countdowns run once per tick: if layout advances
	 * 3 ticks, one update goes out and tickCountdowns runs 3 times. The id pool and clients are
	 * ticked on every call with the raw duration, even when no tick passed.
	 */
	public int updateWorld(float duration) {
		int tickCountA = game.getTickCount();
		game.layout(duration);
		int tickCountB = game.getTickCount();
		int delta = tickCountB - tickCountA;
		if(delta > 0) {
			sendGameUpdates();
		}
		for(int k = 0; k < delta; k++) {
			tickCountdowns();
		}
		playerIdPool.tick(duration);
		for (Iterator it = getClients().iterator(); it.hasNext();) {
			CommandContext entry = (CommandContext)it.next();
			entry.tick(duration);
		}

		return delta;
	}

	/**
	 * A new client is registered by id and address and immediately sent the current map; it joins
	 * clientList only later, through onLoadComplete.
	 */
	protected void addClient(SessionRequest request, AccountStatus account, KillDeathStats killDeathStats) {
		int newPlayerId = playerIdPool.acquire();
		HostAddress address = request.getAddress();
		logger.info("Adding client '" + request.getNickName() + "' from " + address + ", playerId=" + newPlayerId);
		if(!clientsByAddress.containsKey(address)) {
			CommandContext context = new CommandContext(this, request, account, newPlayerId, killDeathStats);
			clientsById.put(newPlayerId, context);
			loadMapForClient(context, this.currentMap);
			this.clientsByAddress.put(address, context);
			// Removes any clientsById entry whose id the pool now reports free, clearing leftovers
			// from earlier removals.
			for (Iterator it = playerIdPool.freeSet().iterator(); it.hasNext();) {
				int freeId = (Integer)it.next();
				if(clientsById.containsKey(freeId))
					clientsById.remove(freeId);
			}
		}
		else {
			logger.error("add client failed -- " + clientsByAddress.get(address) + " is already connected from " + address);
		}
	}

	public Collection getClientsById() {
		return clientsById.values();
	}

	public CommandContext getClientByPlayerId(int playerId) {
		return (CommandContext)this.clientsById.get(playerId);
	}

	/**
	 * The nickname update and its broadcast happen only when the name actually changes
	 * (null-safe), but the controller is set every time.
	 */
	public void changeNickname(CommandContext context, String nickname, AccountStatus account) {
		String oldNickname = context.getPlayer().getNickName();
		if(!Comparisons.equalNullSafe((Object)oldNickname, (Object)nickname)) {
			logger.info("[Nickname Changed] '" + oldNickname + "' -> '" + nickname + "'");
			context.getPlayer().setNickName(nickname);
			PlayerSlot record = context.getPlayerEntity();
			record.getPlayer().getProfile().setNickName(nickname);
			ScoredState scored = new ScoredState(game, true, context.getPlayerId(), record.getPlayer());
			sendEvent(context, scored);
		}
		context.setController(account);
	}

	public CommandContext getClientByAddress(HostAddress address) {
		return (CommandContext)clientsByAddress.get(address);
	}

	/**
	 * Returns early when the address is no longer connected, so a repeated removal only logs a
	 * warning. Otherwise releases the player id, drops the client from both collections and from
	 * pending downloads, and tells the remaining synchronized clients it left; a null reason skips
	 * the disconnect message.
	 */
	public void removeClient2(CommandContext context, String reason) {
		// If this context is no longer active, observe as much.
		if(!clientsByAddress.containsKey(context.getAddress())) {
			logger.warn("Unnecessary removeClient(" + context + ") - user is not connected");
			return;
		}
		
		CommandContext removed = (CommandContext)clientsByAddress.remove(context.getAddress());
		logger.info("Removing client '" + removed.getPlayer().getNickName() + "' from " + removed.getPlayer().getAddress() + ", playerId=" + removed.getPlayerId() + ", message: " + reason);
		playerIdPool.release(removed.getPlayerId());
		clientList.remove(removed);
		GameServer server = getServer();
		FileDownloadManager handler = server.getWorldHandler();
		handler.removeDownload(removed.getAddress());

		// Send out a departure event.
		sendEvent(removed, new ScoredState(game, false, removed.getPlayerId(), new ViewState(new AliasedProfile(removed.getPlayer()))));

		if(reason != null)
			server.getConnectionHandler().sendDisconnect(removed.getAddress(), reason);
	}
	
	/**
	 * With applyToAccount set, an existing IP ban (when applyToIp) or account ban ending later
	 * than now plus duration lends its end time and reason, e.g. a new 1-day ban over an account
	 * ban ending in 7 days is stored with the 7-day end. An account record is always stored and an
	 * IP record only with applyToIp, then the client is removed with the reason as its disconnect
	 * message.
	 */
	public void banClient(CommandContext context, String reason, long duration, boolean applyToAccount, boolean applyToIp) {
		if(context == null) {
			logger.warn("Invalid ban target: null");
			return;
		}
		
		long now = System.currentTimeMillis();
		long end = now + duration;
		byte[] hash = context.getPlayer().getAddress().getAddressBytes();
		UUID vaporId = context.getPlayer().getVaporId();
		String nickname = context.getPlayer().getNickName();
		ExpiringCache bans = server.getConfig().getSettings();
		
		if(applyToAccount) {
			if(applyToIp) {
				BanRecord ipRecord = bans.getByHash(hash);
				if(ipRecord != null && ipRecord.getEnd() > end) {
					logger.info("Updating previous IP ban of longer duration");
					reason = ipRecord.getReason();
					end = ipRecord.getEnd();
				}
			}
			
			BanRecord record = bans.getById(vaporId);
			if(record != null && record.getEnd() > end) {
				logger.info("Updating previous account ban of longer duration");
				reason = record.getReason();
				end = record.getEnd();
			}
		}
		
		logger.info("Banning " + context + " " + (applyToIp ? "[IP+Account]" : "[Account]") + " for " + TimeFormatter.formatElapsed(duration, true) + ": " + reason);
		bans.put(new BanRecord(null, vaporId, now, end, nickname, reason));
		if(applyToIp)
			bans.put(new BanRecord(hash, null, now, end, nickname, reason));
		removeClient2(context, reason);
	}

	/**
	 * Wraps the index around the rotation, e.g. index 2 in a 3-map list goes to 0; an empty
	 * rotation throws ArithmeticException on the modulo.
	 */
	public void cycleMap() {
		Settings settings = this.getServer().getConfig();
		List maps = settings.getMapRotationList();
		this.mapCycleIndex = (this.mapCycleIndex + 1) % maps.size();
		String mapName = (String)maps.get(this.mapCycleIndex);
		changeMap(mapName);
	}
	
	/**
	 * Bumps the map version (3 wraps to 0), then sends every connected client the load request,
	 * which also takes it out of clientList until it reports loaded. Pending ids and the
	 * synchronizer are reset, and a new occupancy grid is built for the new world. A failure is
	 * rethrown only while currentMap is still null; otherwise it is logged and the server carries
	 * on.
	 */
	public void changeMap(String mapName) {
		try {
			logger.info("Changing map: " + mapName);
			GameServer server = getServer();
			server.getWorldHandler().clearDownloads();
			this.mapName = mapName;
			String fileName = mapName + "." + "altx";

			if(game.isLevelTest()) {
				this.currentMap = new FileEntry("test.altx", 0, 0L);
			}
			else {
				this.currentMap = FileEntry.fromFile(Game.mapsDir, fileName);
			}
			this.mapVersion = (this.mapVersion + 1) % 4;
			for (Iterator it = getClients().iterator(); it.hasNext();) {
				CommandContext entry = (CommandContext)it.next();
				loadMapForClient(entry, this.currentMap);
			}
			this.pendingIds.clear();
			this.synchronizer.reset();
			HostAddress controller = getGame().getServer().getAddress();
			this.getGame().getServerState().sendUpdate(controller, this.mapVersion, this.currentMap);
			this.loadState = new OccupancyGrid(getGame().getWorld());
		}
		catch(Exception e) {
			String msg = "Failed to change to map: " + mapName;
			if(this.currentMap == null)
				throw new RuntimeException(msg, e);
			logger.error(msg);
			logger.error(e, e);
		}
	}

	/**
	 * Switches update mode off and removes the client from clientList so it gets no per-tick
	 * packets while loading, then sends the map request with the current version and broadcaster.
	 */
	private void loadMapForClient(CommandContext context, FileEntry req) {
		context.setUpdateMode(false);
		context.setPendingState(this.broadcaster);
		clientList.remove(context);
		server.getConnectionHandler().sendLoad(context.getAddress(), mapVersion, req, broadcaster);
		context.close();
	}

	/**
	 * With exactly two teams, a lagging client goes by port parity, e.g. port 5001 to the second
	 * team. Otherwise non-lagging synchronized players are counted per team and unequal sizes send
	 * the newcomer to the smaller team. Equal sizes compare the newcomer's success rate with the
	 * average: above it joins the team with the lower or equal skill total, else the other; totals
	 * 3.0 and 5.0 over 2 plus 2 players give 2.0, so a 2.5 player joins the first team.
	 */
	private Team pickTeamFor(CommandContext context) {
		List teams = getGame().getMode().getTeams();

		if(teams.size() == 2) {
			if(context.isLagging()) {
				return (Team)teams.get(context.getAddress().getPort() % 2);
			}
			else {
				// Caclulate balance of teams.
				int[] teamCount = new int[2];
				double[] teamSkill = new double[2];
				for (Iterator it = getClientList().iterator(); it.hasNext();) {
					CommandContext other = (CommandContext)it.next();
					PlayerSlot record = other.getPlayerEntity();
					int teamIdx = teams.indexOf(record.getPlayer().getTeam());
					if(!other.isLagging() && teamIdx >= 0) {
						teamCount[teamIdx]++;
						teamSkill[teamIdx] += other.getSuccessRate();
					}
				}

				if(teamCount[0] == teamCount[1]) {
					// Balance skill using the incoming player's skill level.
					double skillTarget = (teamSkill[0] + teamSkill[1]) / (teamCount[0] + teamCount[1]);
					// Both counts at zero give 0/0, so with no counted players the target falls
					// back to 0.
					if(Double.isNaN(skillTarget))
						skillTarget = 0;

					boolean pickBetter = context.getSuccessRate() > skillTarget;
					Team betterTeam = teamSkill[0] <= teamSkill[1] ? (Team)teams.get(0) : (Team)teams.get(1);
					Team worseTeam = teamSkill[0] <= teamSkill[1] ? (Team)teams.get(1) : (Team)teams.get(0);
					return pickBetter ? betterTeam : worseTeam;
				}
				else {
					// Balance team size, greedily.
					if(teamCount[0] < teamCount[1])
						return (Team)teams.get(0);
					else
						return (Team)teams.get(1);
				}
			}
		}
		else {
			// Count how many players are on each team
			int[] teamCount = new int[Team.teams.length];
			// Counts use each client's state-listener team id, which must index within Team.teams.
			for (Iterator it = getClientList().iterator(); it.hasNext();) {
				CommandContext entry = (CommandContext)it.next();
				Team hint = entry.getStateListener();
				int idx = hint.getId();
				teamCount[idx]++;
			}

			// Find the team with the fewest players.
			int minTeamSize = Integer.MAX_VALUE;
			int bestTeamIdx = -1;
			for (Iterator it = teams.iterator(); it.hasNext();) {
				Team team = (Team)it.next();
				int teamId = team.getId();
				int size = teamCount[teamId];
				// Strict less-than keeps the earliest team in mode order on ties.
				if(size < minTeamSize) {
					minTeamSize = size;
					bestTeamIdx = teamId;
				}
			}

			return Team.getByIndex(bestTeamIdx);
		}
	}


	/**
	 * Order matters: existing players' states are queued before this client enters clientList, and
	 * the team is picked while it is still absent so it does not count itself. Once added, its own
	 * join event reaches every synchronized client including itself, followed by tick sync, chat
	 * intro, item state and reusable module attachments; update mode is switched on only after all
	 * of that is queued.
	 */
	private void synchronizeClient(CommandContext context) {
		if(this.clientList.contains(context)) {
			logger.error("Duplicate synch for " + context);
			return;
		}

		context.updatePendingState(this.broadcaster);

		// Send state for existing players.
		for (Iterator it = clientList.iterator(); it.hasNext();) {
			CommandContext entry = (CommandContext)it.next();
			ScoredState event = new ScoredState(game, true, entry.getPlayerId(), entry.getPlayerEntity().getPlayer());
			context.enqueue(this.synchronizer.serialize(event));
		}

		// Add client to team.
		Team hint = this.pickTeamFor(context);
		context.setStateListener(hint);
		clientList.add(context);

		// Send this client's own updated state to all others.
		ViewState state = new ViewState(new AliasedProfile(context.getPlayer()), Selection.EMPTY, Team.SPECTATOR, LevelTable.getMinimum());
		sendEvent(context, new ScoredState(game, true, context.getPlayerId(), state));

		// Send tick count to new client.
		context.sendState(new SyncPacket(game, true));

		// Send chat intro.
		context.sendState(new ByteArrayPacket(game, this));

		// Send item events for restored state.
		context.sendState(new ItemEvent(game, context.getPlayerId(), context.getStateListener()));

		// Send current module states to new client.
		ChainedHandler[] nuons = this.getSynchronizer().getNuons();
		for(int i = 0; i < nuons.length; i++) {
			ChainedHandler nuon = nuons[i];
			// Countdown wrappers and non-reusable modules are not replayed to newcomers.
			if(nuon != null && !(nuon instanceof CountdownWrapper) && nuon.isReusable()) {
				ComponentBase x = new AttachItemCommand(game, i, nuon.getItem());
				context.enqueue(this.synchronizer.serialize(x));
			}
		}

		context.setUpdateMode(true);

		this.checkClientConsistency();
	}

	/**
	 * Finds synchronized clients missing from the connected map, logs both collections and
	 * disconnects each one found.
	 */
	private void checkClientConsistency() {
		Collection clients = getClients();
		List problems = new ArrayList();
		for (Iterator it = this.clientList.iterator(); it.hasNext();) {
			CommandContext context = (CommandContext)it.next();
			if(!clients.contains(context))
				problems.add(context);
		}

		if(problems.size() > 0) {
			logger.error("-------client inconsistency: " + clients.size() + " vs " + this.clientList.size());
			logger.error(clients);
			logger.error("--------vs--------");
			logger.error(this.clientList);
			logger.error("------------------------");

			for (Iterator it = problems.iterator(); it.hasNext();) {
				CommandContext client = (CommandContext)it.next();
				try {
					HostAddress address = client.getAddress();
					removeClient2(client, "failed to distinguish multiple connections from your IP on port " + address.getPort());
					clientsByAddress.put(address, client);
					removeClient2(client, "failed to distinguish multiple connections from your IP on port " + address.getPort());
				}
				catch(Exception e) {
					logger.error(e, e);
				}
			}

			return;
		}
	}

	/**
	 * Only a connected client reporting the current map, and not yet synchronized, gets
	 * synchronized; reports from before a map change are ignored.
	 */
	public void onLoadComplete(HostAddress address, FileEntry request) {
		if(!clientsByAddress.containsKey(address)) {
			logger.info("Unconnected load-complete from non-client IP " + address);
			return;
		}

		CommandContext context = (CommandContext)clientsByAddress.get(address);
		if(!request.equals(this.currentMap)) {
			logger.info("Out of date load-complete from " + context);
			return;
		}

		if(this.clientList.contains(context)) {
			logger.info("Duplicate load-complete from " + context);
			return;
		}

		synchronizeClient(context);
	}
	
	/**
	 * Only executes the payload; the context is not used.
	 */
	private void applyModifier(CommandContext context, ComponentBase data) {
		data.execute();
	}

	/**
	 * Disabled events are dropped; otherwise the event runs on the server first, then is
	 * serialized once and the same buffer is queued for every synchronized client.
	 */
	private void sendEvent(CommandContext context, ComponentBase data) {
		if(!data.isEnabled()) {
			skipEvent(context, data);
			return;
		}

		applyModifier(context, data);

		// Forward the change to all clients.
		NetPayload buffer = synchronizer.serialize(data);
		for (Iterator it = getClientList().iterator(); it.hasNext();) {
			CommandContext entry = (CommandContext)it.next();
			entry.enqueue(buffer);
		}
	}

	private void skipEvent(CommandContext context, ComponentBase data) {
		// Do nothing.
	}

	public void sendToAll(ComponentBase data) {
		sendToClient(null, data);
	}

	/**
	 * Marks the payload with the selected context (null from sendToAll), executes it and drops it
	 * if it turns out invalid. The single serialized buffer goes only to synchronized clients for
	 * which differsFromSelected is true.
	 */
	protected void sendToClient(CommandContext context, ComponentBase data) {
		data.setSelected(context);
		if(!data.isEnabled()) {
			skipEvent(context, data);
			return;
		}

		applyModifier(context, data);

		if(!data.isValid())
			return;

		// Forward the change to all clients.
		NetPayload buffer = this.synchronizer.serialize(data);
		for (Iterator it = getClientList().iterator(); it.hasNext();) {
			CommandContext entry = (CommandContext)it.next();
			if(data.differsFromSelected(entry))
				entry.enqueue(buffer);
		}
	}

	/**
	 * Flushes updates for every connected client and notes timeouts, sends each synchronized
	 * client an unguaranteed packet, then updates every module. Clients that timed out or whose
	 * packet failed are removed only after the loops, because removeClient2 edits the collections
	 * being iterated; a client caught by both keeps the later reason.
	 */
	private void sendGameUpdates() {
		try {
			this.timedOutClients.clear();

			for (Iterator it = getClients().iterator(); it.hasNext();) {
				CommandContext entry = (CommandContext)it.next();
				try {
					entry.flushUpdates();
				}
				catch(Exception e) {
					logger.error("Failed to execute post-state modifiers for " + entry);
					logger.error(e, e);
				}
				if(entry.isTimedOut())  {
					logger.info("Unresponsive client " + entry + "; " + entry.describeTimeout());
					timedOutClients.put(entry, "Connection to game server timed out");
				}
			}

			// Send a game update to each synchronized client.
			for (Iterator it = this.getClientList().iterator(); it.hasNext();) {
				CommandContext entry = (CommandContext)it.next();
				try {
					PacketBuffer packet = new PacketBuffer();
					// These two bits carry the version that handle checks on packets coming back
					// in.
					packet.writeBits(2, this.mapVersion);
					entry.write(packet);
					this.send(entry.getAddress(), DeliveryMode.NON_GUARANTEED, packet);
				}
				catch(Exception e) {
					logger.error("Registering broken client: " + entry);
					logger.error(e, e);
					this.timedOutClients.put(entry, "Failed to create game update");
				}
			}

			ChainedHandler[] nuons = this.getSynchronizer().getNuons();
			for(int i = 0; i < nuons.length; i++) {
				if(nuons[i] != null)
					nuons[i].update();
			}

			if(this.timedOutClients.size() > 0) {
				// Remove clients that failed to send updates or failed to ack game messages.
				for (Iterator it = this.timedOutClients.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry)it.next();
					CommandContext context = (CommandContext)entry.getKey();
					String message = (String)entry.getValue();
					this.removeClient2(context, message);
				}
				this.timedOutClients.clear();			
			}
		}
		catch(Exception e) {
			logger.error(e, e);
		}
	}

	public NuonTable getSynchronizer() {
		return this.synchronizer;
	}

	public Game getGame() {
		return game;
	}

	/**
	 * The object stays in pendingIds until releaseId; changeMap drops all of them.
	 */
	public int allocateId(NetworkObject hint) {
		int id = getSynchronizer().nextNuonId();
		pendingIds.put(hint, id);
		return id;
	}

	/**
	 * Records the id against the tile index on the client and tells that client which id belongs
	 * to the tile.
	 */
	public int registerLoadable(CommandContext context, NetworkObject hint, int tileIndex) {
		int id = allocateId(hint);
		context.putPendingValue(tileIndex, id);
		context.sendState(new TilePointEntity(getGame(), tileIndex, id));
		return id;
	}

	/**
	 * Throws IllegalStateException for an object never allocated, already released, or cleared by
	 * a map change.
	 */
	public int releaseId(NetworkObject marker) {
		if(pendingIds.containsKey(marker)) {
			return ((Integer)pendingIds.remove(marker)).intValue();
		}
		else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Counts every connected client, loading or not. Joining needs fewer than 200 connected and
	 * either room under the configured maximum or a reserved slot from the UUID list or the active
	 * tournament roster; with a maximum of 16 and 16 connected, only reserved players get in.
	 */
	public boolean canJoin(SessionRequest request) {
		int playerCount = getClients().size();
		boolean belowNormalLimit = playerCount < (server.getConfig().getMaxPlayers());
		boolean hasReservedSlot = false;
		if(getServer().getConfig().getUuids().contains(request.getVaporId()))
			hasReservedSlot = true;
		else if(isTournamentActive() && getTournamentTeams().containsKey(request.getVaporId()))
			hasReservedSlot = true;

		return playerCount < 200 && (belowNormalLimit || hasReservedSlot);
	}

	public OccupancyGrid getLoadState() {
		return this.loadState;
	}

	/**
	 * Runs once per game tick. The tournament check fires when its counter is already at or below
	 * 0 and resets it to 30, so after the first tick it runs every 31 ticks; the rebalance fires
	 * on the first tick and then every 30.
	 */
	private void tickCountdowns() {
		if(balanceCountdown > 0) {
			balanceCountdown--;
			if(balanceCountdown == 0)
				balanceTeams();
		}

		// Check to see if all active tournament players left.  If so, cancel the tournament.
		if(isTournamentActive()) {
			if(tournamentCheckCountdown-- <= 0) {
				tournamentCheckCountdown = 30;

				int activeCount = 0;
				for (Iterator it = tournamentTeams.keySet().iterator(); it.hasNext();) {
					UUID vaporId = (UUID)it.next();
					CommandContext client = findClientByUuid(vaporId);
					if(client != null)
						activeCount++;
				}

				if(activeCount == 0) {
					logger.info("All tournament players left.  Automatically calling stopTournament.");
					stopTournament();
				}
			}
		}

		if(rebalanceCountdown > 0) {
			rebalanceCountdown--;
			if(rebalanceCountdown == 0) {
				rebalanceOneClient();
				rebalanceCountdown = 30;
			}
		}
	}

	/**
	 * A slot with no connected client scores 0.
	 */
	double getClientScore(PlayerSlot record) {
		CommandContext context = findClientById(record.getSlotId());
		if(context != null)
			return context.getSuccessRate();
		else
			return 0;
	}

	/**
	 * Only for two-team modes. Non-spectators are sorted with teamComparator and dealt in a snake,
	 * positions 0,1,2,3,4 going to teams 0,1,1,0,0. If more than half would change team the two
	 * assignments are swapped, so 4 of 5 moving becomes 1 moving. Every player, moved or not, gets
	 * an AbilityRequest carrying their plane only if it is alive.
	 */
	public void balanceTeams() {
		balanceCountdown = 0;

		if(getGame().getMode().getTeams().size() != 2)
			return;

		List planes = new ArrayList(game.getClientState().getPlayers());
		// Walks backwards so removing by index does not skip the next element.
		for(int i = planes.size() - 1; i >= 0; i--) {
			PlayerSlot record = (PlayerSlot)planes.get(i);
			if(Comparisons.equalNullSafe(Team.SPECTATOR, record.getPlayer().getTeam()))
				planes.remove(i);
		}

		Collections.sort(planes, teamComparator);

		// Split the sorted players between the two teams in alternating pairs.
		List teams = new ArrayList();
		List modes = game.getMode().getTeams();
		for(int i = 0; i < modes.size(); i++) {
			teams.add(new ArrayList());
		}

		int brokenOrdering = 0;
		for(int i = 0; i < planes.size(); i++) {
			PlayerSlot record  = (PlayerSlot)planes.get(i);
			int newTeam = (((i + 1) / 2) % 2 == 0) ? 0 : 1;
			if(!record.getPlayer().getTeam().equals(modes.get(newTeam)))
				brokenOrdering++;
			List t = (List)teams.get(newTeam);
			t.add(record);
		}

		if(brokenOrdering > planes.size() / 2) {
			Collections.reverse(teams);
			brokenOrdering = planes.size() - brokenOrdering;
		}

		for(int i = 0; i < teams.size(); i++) {
			List team = (List)teams.get(i);
			Team toTeam = (Team)modes.get(i);
			for (Iterator it = team.iterator(); it.hasNext();) {
				PlayerSlot record = (PlayerSlot)it.next();
				Plane target = record.getTarget();
				if(target == null || !target.isAlive())
					target = null;
				AbilityRequest event = new AbilityRequest(this.game, record.getSlotId(), toTeam, target);
				sendToAll(event);
			}
		}

		this.broadcastMessage("Balance Teams Complete");
	}

	/**
	 * Needs round play enabled. Among lagging non-spectators whose suggested spawn team differs
	 * from their current one, a client with no live plane scores 1000 and one with a live plane
	 * 500; a plane that is inverted, has an active powerup timer, or has under 30 timer ticks
	 * scores 0 and is never chosen, since only scores above 0 win. Ties keep the earliest in
	 * clientList, and at most one client moves per call.
	 */
	private void rebalanceOneClient() {
		CommandContext bestClient = null;
		Team bestTeam = null;
		int bestScore = 0;

		GameMode mode = getGame().getMode();
		if(mode == null || !mode.isRoundEnabled())
			return;

		List clients = getClientList();
		for(int i = 0; i < clients.size(); i++) {
			CommandContext context = (CommandContext)clients.get(i);
			if(!context.isLagging())
				continue;
			Team curTeam = context.getPlayerEntity().getPlayer().getTeam();
			if(Comparisons.equalNullSafe(curTeam, Team.SPECTATOR))
				continue;

			Team suggestedTeam = TeamSpawnCommand.chooseSpawnTeam(getGame(), context);
			if(suggestedTeam.equals(curTeam))
				continue;

			int score = 1000;
			Plane plane = context.getPlayerEntity().getTarget();
			if(plane != null && plane.isAlive()) {
				if(plane.isInverted() || plane.getPowerupTimer().isActive() || plane.getPowerupTimer().getTicks() < 30)
					score = 0;
				else
					score -= 500;
			}

			if(score > bestScore) {
				bestScore = score;
				bestClient = context;
				bestTeam = suggestedTeam;
			}
		}

		if(bestClient != null) {
			Plane deadNinja = bestClient.getPlayerEntity().getTarget();
			if(deadNinja != null && deadNinja.isAlive())
				sendToAll(new FireCommand(getGame(), deadNinja, deadNinja, deadNinja.getMaxHealth(), 0.0F));
			AbilityRequest event = new AbilityRequest(game, bestClient.getPlayerId(), bestTeam, deadNinja);
			sendToAll(event);
		}
	}

	/**
	 * Snapshots every non-spectator into tournamentTeams by id with team index 0 or 1, logging a
	 * padded roster of name, id and address. A team missing from the mode's list gives index -1,
	 * which the clamp turns into 0. Sets the active flag, then resets game state.
	 */
	public void startTournament() {
		List planes = new ArrayList(game.getClientState().getPlayers());
		List teamPlayers = new ArrayList();
		for (Iterator it = planes.iterator(); it.hasNext();) {
			PlayerSlot record = (PlayerSlot)it.next();
			if(!record.getPlayer().getTeam().equals(Team.SPECTATOR))
				teamPlayers.add(record);
		}

		Collections.sort(teamPlayers, new PlayerComparator(this));

		StringBuilder report = new StringBuilder();
		report.append("\n------===={ Starting Tournament:" + new Date(System.currentTimeMillis()).toString() + " }====------\n");
		NumberFormats.appendPadded("", 2, report);
		NumberFormats.appendPadded("[Team]", 7, report);
		NumberFormats.appendPadded("[Name]", 20, report);
		NumberFormats.appendPadded("[VaporId]", 40, report);
		NumberFormats.appendPadded("[IP]", 32, report);
		report.append("\n");
		tournamentTeams = new HashMap();
		for (Iterator it = teamPlayers.iterator(); it.hasNext();) {
			PlayerSlot record = (PlayerSlot)it.next();
			AliasedProfile person = record.getPlayer().getProfile();
			UUID vaporId = person.getVaporId();
			NumberFormats.appendPadded("", 6, report);
			int teamIdx = MathUtils.clampInt(getGame().getMode().getTeams().indexOf(record.getPlayer().getTeam()), 0, 1);
			NumberFormats.appendPadded(String.valueOf(teamIdx), 3, report);
			NumberFormats.appendPadded(person.getNickName(), 20, report);
			NumberFormats.appendPadded(vaporId.toString(), 40, report);
			String ip = "";
			CommandContext context = findClientById(record.getSlotId());
			if(context != null) {
				HostAddress address = context.getAddress();
				ip = address.toString();
			}
			NumberFormats.appendPadded(ip, 32, report);
			report.append("\n");
			tournamentTeams.put(vaporId, teamIdx);
		}
		report.append("------===============================------\n\n");

		logger.info(report.toString());
		broadcastMessage("Tournament started.  Only players currently on a team will be allowed to spawn.");
		this.tournamentActive = true;
		resetGameState();
	}

	public void stopTournament() {
		this.tournamentActive = false;
		logger.info("\n------===={ Stopping Tournament }====------\n");
		broadcastMessage("Tournament stopped.  All players can now spawn.");
		resetGameState();
	}

	public boolean isTournamentActive() {
		return this.tournamentActive;
	}

	public Map getTournamentTeams() {
		return this.tournamentTeams;
	}

	/**
	 * Unknown ids get SPECTATOR; stored indices map back through the mode's current team list.
	 */
	public Team getTournamentTeam(UUID vaporId) {
		Integer team = (Integer)tournamentTeams.get(vaporId);
		if(team == null)
			return Team.SPECTATOR;
		else
			return (Team)getGame().getMode().getTeams().get(team.intValue());
	}

}
