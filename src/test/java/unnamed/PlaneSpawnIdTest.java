package unnamed;

import static org.junit.Assert.*;

import em.entry.EntryHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.jdom.Element;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A spawned plane: the client attaches it under its own id, the server registers it and tells the
 * client its id, and the client moves the plane there, so the server's later events about it (its
 * death, its removal) find it. When the server then changes its map, the old round's planes are
 * let go with the map, and no removal of an id the map change discarded goes out. A plane that its
 * own client sees die dies there, and the server counts its death once, and the kill for the plane
 * that hit it last; the ping the server measures for one bot reaches the other bot's copy of its
 * slot. On the ball map, a
 * plane flies into the mode's ball that no plane has held yet and catches it, here and on the
 * server; carried into the other team's goal, the ball scores, and the round of one goal ends. The
 * client is one of the server's bots; the data is run/'s. A player with its own socket joins a server
 * started again on the port of the one it left, as Training's next mission starts. On Training's
 * first map, a plane that flies through the tutorial's open hoop fires it. A ballot cast after a
 * vote's result went out is refused. A bomber with the Bomb Sight locks on to an enemy beside it,
 * and its bombs then home on that plane.
 */
public class PlaneSpawnIdTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final File oldMapsDir = Game.mapsDir;
	private Field dataDir;
	private Object oldDataDir;
	// The server's game writes these in the working folder.
	private final File[] written = { new File("config/filtered_swear_words.txt"), new File("config/recently_played_maps.xml") };
	private final boolean[] existed = { written[0].exists(), written[1].exists() };
	private GameServer server;
	private Method tick;
	private Game client;
	private File madeKeyStore;

	@After
	public void stop() throws Exception {
		if (server != null) {
			server.shutdown();
		}
		Game.mapsDir = oldMapsDir;
		dataDir.set(null, oldDataDir);
		if (madeKeyStore != null) {
			madeKeyStore.delete();
		}
		for (int i = 0; i < written.length; i++) {
			if (!existed[i] && written[i].delete()) {
				written[i].getParentFile().delete();
			}
		}
	}

	private static int freePort() throws Exception {
		DatagramSocket probe = new DatagramSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		return port;
	}

	private Plane spawnBotPlane() throws Exception {
		return spawnBotPlane("ffa_plain");
	}

	private void startServer(String map, int port) throws Exception {
		Settings settings = new Settings(null);
		settings.setPort(port);
		// A LAN server, as a training mission's (MainMenu.launchServer), takes a player from this machine.
		settings.setLanServer(true);
		settings.setMapList(Collections.singletonList(map));
		settings.setMapRotationList(Collections.singletonList(map));
		// No warm-up, so the ball mode's round and its ball start at once; one goal ends the round.
		settings.getPlaneBallConfig().setSpacing(0);
		settings.getPlaneBallConfig().setGoalsPerRound(1);
		Element locator = XmlUtils.readDocument(new File("run/launch_config.xml")).getRootElement();
		locator.setAttribute("runDir", "run");
		settings.getEngine().getSessionState().setSession(EntryHelper.fromElement(locator));
		server = new GameServer();
		server.start(new HostAddress(HostAddress.LOCAL_ADDRESS, freePort()), settings);
	}

	/** The bot's client state, once the server has given the bot its player id. */
	private Colors joinedState(int bot) throws Exception {
		Colors state = ((Game) server.getEntityManager().getBots().get(bot)).getClientState();
		for (int i = 0; i < 400 && state.getPlayerId() < 0; i++) {
			tick.invoke(server);
		}
		return state;
	}

	/** Starts the server with its bots on the map, and returns a plane that the first bot spawns as Colors does. */
	private Plane spawnBotPlane(String map) throws Exception {
		System.setProperty("vapor.keystore", new File(tmp.getRoot(), "vapor.keystore").getPath());
		if (!VaporConnection.keyStoreFile.exists()) {
			madeKeyStore = VaporConnection.keyStoreFile;
			AccountServer.makeKeyStore(madeKeyStore);
		}
		Game.mapsDir = tmp.newFolder("maps");
		Files.copy(new File("run/maps/" + map + ".altx").toPath(), new File(Game.mapsDir, map + ".altx").toPath());
		dataDir = Game.class.getDeclaredField("derivedResourcesDir");
		dataDir.setAccessible(true);
		oldDataDir = dataDir.get(null);
		dataDir.set(null, new File("run/resources"));
		startServer(map, freePort());
		tick = GameServer.class.getDeclaredMethod("tick");
		tick.setAccessible(true);
		List bots = server.getEntityManager().getBots();
		for (int i = 0; i < 400 && (bots.isEmpty() || ((Game) bots.get(0)).getMode() == null); i++) {
			tick.invoke(server);
		}

		// As Colors spawns the player's plane.
		client = (Game) bots.get(0);
		Colors state = client.getClientState();
		Plane plane = PlaneType.create(client, state.getCurrentLoadout(), state.getPlayerId(), Team.RED);
		client.getServerState().enqueue(new AttachItemCommand(client, plane));
		return plane;
	}

	@Test
	public void spawnedPlaneTakesTheServersId() throws Exception {
		Plane plane = spawnBotPlane();
		NuonTable ids = client.getServerState().getSyncer();
		assertTrue("attached under the client's own id", ids.findNuonId(plane).isAir());
		for (int i = 0; i < 100 && ids.findNuonId(plane).isAir(); i++) {
			tick.invoke(server);
		}
		Handle handle = ids.findNuonId(plane);
		assertFalse("moved to the server's id", handle.isAir());
		Plane serverPlane = (Plane) server.getDataHandler().getSynchronizer().getLocal(handle.getIndex()).getItem();
		assertEquals(plane.getClass(), serverPlane.getClass());
		assertEquals(plane.getIndex(), serverPlane.getIndex());
	}

	@Test
	public void aPlaneDyingOnItsOwnClientIsCountedOnceOnTheServerWithItsKiller() throws Exception {
		spawnBotPlane();
		// Each bot's own plane, once the bot has its id; the server's copy once it has the server's id.
		Plane[] planes = new Plane[2];
		Plane[] onServer = new Plane[2];
		for (int b = 0; b < 2; b++) {
			Game bot = (Game) server.getEntityManager().getBots().get(b);
			Colors state = joinedState(b);
			planes[b] = PlaneType.create(bot, state.getCurrentLoadout(), state.getPlayerId(), Team.RED);
			bot.getServerState().enqueue(new AttachItemCommand(bot, planes[b]));
			for (int i = 0; i < 100 && bot.getServerState().getSyncer().findNuonId(planes[b]).isAir(); i++) {
				tick.invoke(server);
			}
			int id = bot.getServerState().getSyncer().findNuonId(planes[b]).getIndex();
			onServer[b] = (Plane) server.getDataHandler().getSynchronizer().getLocal(id).getItem();
		}
		// Hit by the second bot's plane on the server, then flown over the map's top edge: the
		// first bot's own crash damage kills its plane, and it tells the server.
		onServer[0].takeDamage(onServer[1], 0.01f, 0);
		for (int i = 0; i < 100 && planes[0].isAlive(); i++) {
			planes[0].getPosition().set(planes[0].getPosition().x, -10);
			tick.invoke(server);
		}
		for (int i = 0; i < 100; i++) {
			tick.invoke(server);
		}
		Colors serverState = server.getDataHandler().getGame().getClientState();
		PlayerStats victim = serverState.getPlayerSlot(planes[0].getIndex()).getStats();
		PlayerStats killer = serverState.getPlayerSlot(planes[1].getIndex()).getStats();
		PlayerStats victimOnClient = client.getClientState().getPlayerSlot(planes[0].getIndex()).getStats();
		// victim's deaths on the server, the killer's kills and deaths there, the victim's deaths on its client
		assertEquals("[1, 1, 0, 1]", java.util.Arrays.asList(victim.deaths.getValue(), killer.kills.getValue(),
				killer.deaths.getValue(), victimOnClient.deaths.getValue()).toString());
	}

	@Test
	public void aPingMeasuredOnTheServerReachesAnotherClientsCopyOfThePlayer() throws Exception {
		spawnBotPlane();
		Colors other = joinedState(1);
		PingWatcher watcher = new PingWatcher(server.getDataHandler().findClientById(other.getPlayerId()));
		PlayerSlot copy = client.getClientState().getPlayerSlot(other.getPlayerId());
		// The second bot's pings read 300 ms, as the server's PingManager hands them on, until the
		// first bot's copy of its slot shows them.
		for (int i = 0; i < 300 && copy.getLevel() != 300; i++) {
			for (int j = 0; j < 4; j++) {
				watcher.onChange(300);
			}
			tick.invoke(server);
		}
		assertEquals(300, copy.getLevel());
	}

	@Test
	public void mapChangeLetsThePlanesGoWithoutRemovals() throws Exception {
		Plane plane = spawnBotPlane();
		for (int i = 0; i < 100 && client.getServerState().getSyncer().findNuonId(plane).isAir(); i++) {
			tick.invoke(server);
		}
		final List logged = new ArrayList();
		Logger.getLogger(NuonRemovalAction.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				if (event.getLevel().isGreaterOrEqual(Level.WARN)) logged.add(event.getRenderedMessage());
			}
			public void close() {}
			public boolean requiresLayout() { return false; }
		});
		server.getDataHandler().cycleMap();
		for (int i = 0; i < 30; i++) {
			tick.invoke(server);
		}
		assertEquals("[]", logged.toString());
	}

	private static MineEntity findBall(MapData world) {
		for (Iterator it = world.getAllEntities().iterator(); it.hasNext();) {
			Object entity = it.next();
			if (entity instanceof MineEntity) return (MineEntity) entity;
		}
		return null;
	}

	/** On the ball map, a plane of the bot flies into the mode's ball, which no plane has held yet, until it holds it. */
	private Plane catchBall() throws Exception {
		spawnBotPlane("ball_plain");
		// The mode's own ball, once the round has started.
		MineEntity ball = null;
		for (int i = 0; i < 1000 && ball == null; i++) {
			tick.invoke(server);
			ball = findBall(client.getWorld());
		}
		assertNull("never held", ball.getShooter());
		Colors state = client.getClientState();
		Plane plane = PlaneType.create(client, state.getCurrentLoadout(), state.getPlayerId(), Team.RED);
		plane.getPosition().set(ball.getPosition().x - 60, ball.getPosition().y);
		client.getServerState().enqueue(new AttachItemCommand(client, plane));
		// A plane takes a powerup once it has flown Plane.SHORT_DELAY, here and on the server, whose
		// tick is timed; it waits beside the ball for a second more.
		for (int i = 0; i < 3000 && plane.getPowerupTimer().getTicks() < Plane.SHORT_DELAY.getValue() + 30; i++) {
			plane.getPosition().set(ball.getPosition().x - 60, ball.getPosition().y);
			tick.invoke(server);
		}
		for (int i = 0; i < 3000 && plane.getHeldObject() == null; i++) {
			plane.getPosition().set(ball.getPosition());
			tick.invoke(server);
		}
		return plane;
	}

	@Test
	public void aPlaneCatchesAnUnheldBallItFliesInto() throws Exception {
		Plane plane = catchBall();
		assertTrue("held here", plane.getHeldObject() instanceof MineEntity);
		Handle handle = client.getServerState().getSyncer().findNuonId(plane);
		Plane serverPlane = (Plane) server.getDataHandler().getSynchronizer().getLocal(handle.getIndex()).getItem();
		// Held, it is the mode's ball in play: the server spawns no other (it does 30 ticks after losing it).
		for (int i = 0; i < 400; i++) {
			tick.invoke(server);
		}
		assertTrue("held on the server", serverPlane.getHeldObject() instanceof MineEntity);
		assertNull(findBall(server.getWorld()));
	}

	@Test
	public void theBallCarriedIntoTheOtherGoalScores() throws Exception {
		Plane plane = catchBall();
		PlaneBallMode mode = (PlaneBallMode) server.getDataHandler().getGame().getMode();
		MapGoal goal = mode.teamPlanes.get(Team.BLUE);
		for (int i = 0; i < 3000 && !mode.isCountingDown(); i++) {
			plane.getPosition().set(goal.getPosition());
			tick.invoke(server);
		}
		PlayerSlot scorer = server.getDataHandler().getGame().getClientState().getPlayerSlot(plane.getIndex());
		assertEquals(Integer.valueOf(1), scorer.getStats().goalsScored.getValue());
		assertTrue("the round of one goal ends", mode.isCountingDown());
	}

	/** A hoop of the world that a plane may fly through, or one that is opening. */
	private static Node findHoop(MapData world, boolean open) {
		for (Iterator it = world.getAllEntities().iterator(); it.hasNext();) {
			Object entity = it.next();
			if (entity instanceof Node && (open ? ((Node) entity).isPassable() : ((Node) entity).renderChildren())) return (Node) entity;
		}
		return null;
	}

	@Test
	public void aPlaneFlyingThroughTheTutorialsOpenHoopFiresIt() throws Exception {
		spawnBotPlane("tutorial");
		// The bot's own plane, once the bot has its id, at the map's spawn point.
		Colors state = joinedState(0);
		Plane plane = PlaneType.create(client, state.getCurrentLoadout(), state.getPlayerId(), Team.RED);
		client.getServerState().enqueue(new AttachItemCommand(client, plane));
		TutorialState tutorial = (TutorialState) client.getMode();
		for (int i = 0; i < 400 && tutorial.player != plane; i++) {
			plane.getPosition().set(380, 478);
			tick.invoke(server);
		}
		// As the tutorial's first step: the guide sets the plane at the path's start and opens its first hoop.
		tutorial.startPath(0);
		Vec2 start = new Vec2(plane.getPosition());
		Node hoop = null;
		for (int i = 0; i < 400 && hoop == null; i++) {
			plane.getPosition().set(start);
			tick.invoke(server);
			hoop = findHoop(client.getWorld(), true);
		}
		assertNotNull("the first hoop opens", hoop);
		// Through the hoop from just before it, away from the dots that lead there.
		plane.getPosition().set(hoop.getPosition().x - 20, hoop.getPosition().y + 30);
		for (int i = 0; i < 300 && hoop.isPassable(); i++) {
			tick.invoke(server);
		}
		assertFalse("fired", hoop.isPassable());
		// The guide then leads on past the hoop: the next one opens.
		Node next = null;
		for (int i = 0; i < 30 && next == null; i++) {
			tick.invoke(server);
			next = findHoop(client.getWorld(), false);
		}
		assertNotNull("the next hoop opens", next);
	}

	/** Runs the server's and the player's frames until the player has entered a server. */
	private boolean joins(Game player) throws Exception {
		for (int i = 0; i < 100 && !player.getServerState().hasState(); i++) {
			tick.invoke(server);
			player.layout(34);
			Thread.sleep(5);
		}
		return player.getServerState().hasState();
	}

	@Test
	public void aPlayerJoinsAServerStartedAgainOnItsPort() throws Exception {
		spawnBotPlane();
		int port = server.getConfig().getPort();
		// A player with its own socket, which joins the server at start as a bot does.
		ConfigurationBundle options = new ConfigurationBundle();
		options.getPortSetting().setPort(freePort());
		options.getSessionState().setSession(server.getConfig().getEngine().getSessionState().getSession());
		options.getSessionState().setPlayer(server.createAddress());
		options.getSessionState().setServerState(true, null, null, server.getDataHandler().getGame().getResources());
		Game player = new Game(options);
		player.update();
		assertTrue(joins(player));
		// Training's next mission: the player leaves, the server stops, and the mission's starts on its port.
		player.getUiManager().changeMusic(null);
		server.shutdown();
		startServer("ffa_plain", port);
		GameServerInfo info = new GameServerInfo();
		info.setIp(server.createAddress());
		info.setServerName("Open Sky Combat");
		player.getUiManager().connectToServer(info, "");
		assertTrue("joins the new server", joins(player));
	}

	@Test
	public void aBallotCastAfterTheVoteClosedIsNotCounted() throws Exception {
		spawnBotPlane();
		VoteManager votes = server.getDataHandler().getGame().getInputHandler();
		CommandContext[] players = new CommandContext[2];
		for (int b = 0; b < 2; b++) {
			players[b] = server.getDataHandler().findClientById(joinedState(b).getPlayerId());
		}
		ColorOption out = new ColorOption() {
			public void setOption(String s, boolean ok) { fail(s); }
		};
		votes.startVote(out, players[0], votes.prepareVote(players[0]), (ServerCommand) votes.findCommand("balanceTeams"), new String[0]);
		// The first "No" settles it and the result goes out; the other player's ballot, of its own
		// account (the bots share one), comes after that and is refused.
		assertEquals("Vote cast for option No", votes.castVote(players[0], votes.prepareVote(players[0]), 2));
		CommandUser other = new CommandUser(java.util.UUID.randomUUID(), "other");
		assertEquals("Voting has closed.", votes.castVote(players[1], other, 1));
	}

	@Test
	public void anExplodetRocketsSmokeStartsJustBehindIt() throws Exception {
		spawnBotPlane();
		Plane explodet = PlaneType.create(client, new Selection(PlaneType.EXPLODET, 0, 0, 0), -1, Team.RED);
		ExplodetRocket rocket = new ExplodetRocket(client);
		// pointing down
		rocket.initialize(explodet, new Vec2(500, 500), null, new Vec2(), null, 270);
		rocket.update();
		Field smoke = ExplodetRocket.class.getDeclaredField("smokeEmitter");
		smoke.setAccessible(true);
		Field data = SmokeParticles.class.getDeclaredField("particleData");
		data.setAccessible(true);
		float[] puff = (float[]) data.get(smoke.get(rocket));
		// the first puff's x and y, from the rocket's position
		float behind = new Vec2(puff[1], puff[2]).minus(rocket.getPosition()).length();
		assertTrue("smoke " + behind + " behind", behind < 40);
		Field burner = ExplodetRocket.class.getDeclaredField("afterburner");
		burner.setAccessible(true);
		Field offset = SpriteEffect.class.getDeclaredField("frame");
		offset.setAccessible(true);
		// the afterburner's offset along the rocket, its tail being the negative side
		float flame = ((Vec2) offset.get(burner.get(rocket))).x;
		assertTrue("afterburner at " + flame, flame < 0 && flame > -40);
	}

	@Test
	public void aBomberWithTheBombSightLocksOnAnEnemyAndItsBombsHomeOnIt() throws Exception {
		spawnBotPlane();
		// The first bot's bomber with the Bomb Sight (its third red perk), the second bot's plane beside it.
		Plane[] planes = new Plane[2];
		for (int b = 0; b < 2; b++) {
			Game bot = (Game) server.getEntityManager().getBots().get(b);
			Colors state = joinedState(b);
			Selection loadout = b == 0 ? new Selection(PlaneType.BOMBER, 2, 0, 0) : state.getCurrentLoadout();
			planes[b] = PlaneType.create(bot, loadout, state.getPlayerId(), Team.RED);
			bot.getServerState().enqueue(new AttachItemCommand(bot, planes[b]));
			for (int i = 0; i < 100 && bot.getServerState().getSyncer().findNuonId(planes[b]).isAir(); i++) {
				tick.invoke(server);
			}
		}
		Bomber bomber = (Bomber) planes[0];
		java.awt.Dimension size = client.getWorld().getLevelData().getSize();
		Vec2 at = new Vec2(size.width / 2, size.height / 2);
		for (int i = 0; i < 1000 && ((BombTool) bomber.getSecondaryWeapon()).createAction() instanceof BombProjectile; i++) {
			bomber.getPosition().set(at);
			planes[1].getPosition().set(at.x - 150, at.y);
			tick.invoke(server);
		}
		assertTrue(((BombTool) bomber.getSecondaryWeapon()).createAction() instanceof BomberBomb);
	}
}
