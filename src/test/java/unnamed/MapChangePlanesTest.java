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
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server changes its map while a player's plane flies: the old round's planes are let go with
 * the map, and no removal of an id the map change discarded goes out (NuonRemovalAction logs
 * none). The player is one of the server's bots.
 */
public class MapChangePlanesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final File oldMapsDir = Game.mapsDir;
	private Field dataDir;
	private Object oldDataDir;
	private final File[] written = { new File("config/filtered_swear_words.txt"), new File("config/recently_played_maps.xml") };
	private final boolean[] existed = { written[0].exists(), written[1].exists() };
	private GameServer server;
	private File madeKeyStore;

	@After
	public void stop() throws Exception {
		if (server != null) server.shutdown();
		Game.mapsDir = oldMapsDir;
		dataDir.set(null, oldDataDir);
		if (madeKeyStore != null) madeKeyStore.delete();
		for (int i = 0; i < written.length; i++) {
			if (!existed[i] && written[i].delete()) written[i].getParentFile().delete();
		}
	}

	private static int freePort() throws Exception {
		DatagramSocket probe = new DatagramSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		return port;
	}

	@Test
	public void mapChangeLetsThePlanesGoWithoutRemovals() throws Exception {
		System.setProperty("vapor.keystore", new File(tmp.getRoot(), "vapor.keystore").getPath());
		if (!VaporConnection.keyStoreFile.exists()) {
			madeKeyStore = VaporConnection.keyStoreFile;
			AccountServer.makeKeyStore(madeKeyStore);
		}
		Game.mapsDir = tmp.newFolder("maps");
		Files.copy(new File("run/maps/ffa_plain.altx").toPath(), new File(Game.mapsDir, "ffa_plain.altx").toPath());
		dataDir = Game.class.getDeclaredField("derivedResourcesDir");
		dataDir.setAccessible(true);
		oldDataDir = dataDir.get(null);
		dataDir.set(null, new File("run/resources"));
		Settings settings = new Settings(null);
		settings.setPort(freePort());
		settings.setMapList(Collections.singletonList("ffa_plain"));
		settings.setMapRotationList(Collections.singletonList("ffa_plain"));
		settings.getEngine().getSessionState().setSession(EntryHelper.fromElement(
				XmlUtils.readDocument(new File("run/launch_config.xml")).getRootElement().setAttribute("runDir", "run")));
		server = new GameServer();
		server.start(new HostAddress(HostAddress.LOCAL_ADDRESS, freePort()), settings);
		Method tick = GameServer.class.getDeclaredMethod("tick");
		tick.setAccessible(true);
		List bots = server.getEntityManager().getBots();
		for (int i = 0; i < 400 && (bots.isEmpty() || ((Game) bots.get(0)).getMode() == null); i++) tick.invoke(server);

		Game client = (Game) bots.get(0);
		Colors state = client.getClientState();
		Plane plane = PlaneType.create(client, state.getCurrentLoadout(), state.getPlayerId(), Team.RED);
		client.getServerState().enqueue(new AttachItemCommand(client, plane));
		for (int i = 0; i < 100 && client.getServerState().getSyncer().findNuonId(plane).isAir(); i++) tick.invoke(server);

		final List logged = new ArrayList();
		Logger.getLogger(NuonRemovalAction.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				if (event.getLevel().isGreaterOrEqual(Level.WARN)) logged.add(event.getRenderedMessage());
			}
			public void close() {}
			public boolean requiresLayout() { return false; }
		});
		server.getDataHandler().cycleMap();
		for (int i = 0; i < 30; i++) tick.invoke(server);
		assertEquals("[]", logged.toString());
	}
}
