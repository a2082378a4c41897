/*
 * Sets each option of a fresh ServerFilter one by one and checks that matches() returns true for
 * the servers the filter removes. It then saves a filter with its list options through
 * ConnectionSettings.DEFAULT and loads it back.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server list's filter as its panel sets it, and as the list screen saves and loads it with
 * its options: matches() tells which servers the filter takes out of the list.
 */
public class ServerListFilterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static GameServerInfo server(int players, int capacity, int ping, boolean secret, boolean hardcore, String map) {
		GameServerInfo server = new GameServerInfo(); // as the server's info answer gives it
		server.setNumberOfPlayers(players);
		server.setCapacity(capacity);
		server.setPing(ping);
		server.setPasswordRequired(secret);
		server.setHardcore(hardcore);
		server.setMapName(map);
		return server;
	}

	@Test
	public void eachFilterTakesOutWhatItSays() {
		// A new ConnectionSettings gives the filter its default options.
		ServerFilter filter = new ConnectionSettings().getPayload(); // a first start's options
		GameServerInfo empty = server(0, 14, 40, false, true, "ffa_plain");
		GameServerInfo busy = server(3, 14, 40, false, true, "ffa_plain");
		// Each message names the filter that is expected to reject the server.
		assertTrue("Has players", filter.matches(empty));
		assertFalse(filter.matches(busy));
		// By default a server with 0 of 14 players is removed; turning this option off lets it
		// back in.
		filter.setHasPlayers(false);
		assertFalse(filter.matches(empty));

		// busy is hardcore, so softcore-only keeps it and removes the softcore copy.
		filter.setVisibility(HardcoreFilterMode.SOFTCORE_ONLY);
		assertTrue("Softcore", filter.matches(busy));
		assertFalse(filter.matches(server(3, 14, 40, false, false, "ffa_plain")));
		filter.setVisibility(HardcoreFilterMode.HARDCORE_ONLY);
		assertFalse(filter.matches(busy));

		// The limit is 50: busy's ping of 40 stays, a ping of 120 is removed.
		filter.setMaxPing(50);
		assertFalse(filter.matches(busy));
		assertTrue("Ping <= 50", filter.matches(server(3, 14, 120, false, true, "ffa_plain")));

		filter.setNotFull(true);
		// 14 players out of a capacity of 14 counts as full.
		assertTrue("Not full", filter.matches(server(14, 14, 40, false, true, "ffa_plain")));
		filter.setNoSecretCode(true);
		assertTrue("No secret code", filter.matches(server(3, 14, 40, true, true, "ffa_plain")));

		// Upper-case FFA still keeps ffa_plain and removes tdm_plain, so the name check ignores
		// case.
		filter.setMapName("FFA");
		assertFalse(filter.matches(busy));
		assertTrue("Map", filter.matches(server(3, 14, 40, false, true, "tdm_plain")));
		// Only active options appear; the players option is off, so it is left out.
		assertEquals("Map: FFA, Ping <= 50, Not full, No secret code, Hardcore", filter.toString());
	}

	@Test
	public void savedFilterReadsBackAndStillFilters() throws Exception {
		File file = new File(tmp.getRoot(), "config/server_list_options.xml");
		// The config folder is created here, before the save writes into it.
		file.getParentFile().mkdirs();
		ConnectionSettings options = new ConnectionSettings();
		ServerFilter filter = options.getPayload();
		filter.setHasPlayers(false);
		filter.setVisibility(HardcoreFilterMode.SOFTCORE_ONLY);
		filter.setMaxPing(150);
		filter.setNotFull(true);
		filter.setNoSecretCode(true);
		filter.setMapName("ffa");
		options.setMode(MapMarkerType.NAME);
		options.setEnabled(true);
		XmlUtils.saveObject(file, options, ConnectionSettings.DEFAULT); // as ServerListScreen.saveOptions

		ConnectionSettings loaded = (ConnectionSettings) XmlUtils.loadObject(file, ConnectionSettings.DEFAULT);
		// The text form lists every active option, so a single comparison checks all of them.
		assertEquals(filter.toString(), loaded.getPayload().toString());
		assertEquals(MapMarkerType.NAME, loaded.getMode());
		assertTrue(loaded.getEnabled());
		// The loaded filter keeps a softcore server with ping 100 and a map name containing ffa,
		// but removes it once it is hardcore.
		assertFalse(loaded.getPayload().matches(server(3, 14, 100, false, false, "ffa_plain")));
		assertTrue(loaded.getPayload().matches(server(3, 14, 100, false, true, "ffa_plain")));
		// A ping of 200 is above the saved limit of 150, so that server is removed.
		assertTrue(loaded.getPayload().matches(server(3, 14, 200, false, false, "ffa_plain")));
	}
}
