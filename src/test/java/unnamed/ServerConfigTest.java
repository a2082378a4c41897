/*
 * Saves two server-side objects with XmlUtils into a temporary folder, loads them back and checks
 * what survives. One test saves a launcher config holding one server's Settings. The other saves a
 * ban list held in an ExpiringCache and checks that the reloaded bans still answer join requests
 * the same way.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerConfigTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	@Test
	public void launcherConfigSavedByConfiguratorLoadsInLauncher() throws Exception {
		File file = new File(tmp.getRoot(), "servers/launcher_config.xml");
		// The one locator is shared by the Settings and both serializers, so saving and loading
		// work against the same locator.
		UpdateLocator locator = new UpdateLocator();
		UUID admin = UUID.randomUUID();
		Settings server = new Settings(locator);
		// The entry's port 27280 differs from the launcher's 27300, so a port read into the wrong
		// object fails the comparison.
		server.setPort(27280);
		server.setServerName("Test Server");
		server.setMaxPlayers(10);
		server.setMapList(Arrays.asList("ffa_cave", "tbd_hills"));
		// The rotation is a strict subset of the map list, so swapping the two lists on save or
		// load shows up.
		server.setMapRotationList(Arrays.asList("tbd_hills"));
		server.setUuids(Arrays.asList(admin));
		server.setSecretCode("s3cret");
		ServerLauncherConfig config = new ServerLauncherConfig();
		config.setName("127.0.0.1");
		config.setPort(27300);
		config.setEntries(Arrays.asList(server));
		XmlUtils.saveObject(file, config, new ServerLauncherConfigSerializer(locator));

		// A second serializer instance does the loading, so no state left in the saving one can
		// help the read.
		ServerLauncherConfig loaded = (ServerLauncherConfig) XmlUtils.loadObject(file,
				new ServerLauncherConfigSerializer(locator));
		assertEquals("127.0.0.1", loaded.getName());
		assertEquals(27300, loaded.getPort());
		assertEquals(1, loaded.getEntries().size());
		Settings s = (Settings) loaded.getEntries().get(0);
		assertEquals(27280, s.getPort());
		assertEquals("Test Server", s.getServerName());
		assertEquals(10, s.getMaxPlayers());
		// List equality depends on order, so the maps must come back in the order they were set.
		assertEquals(Arrays.asList("ffa_cave", "tbd_hills"), s.getMapList());
		assertEquals(Arrays.asList("tbd_hills"), s.getMapRotationList());
		assertEquals(Arrays.asList(admin), s.getUuids());
		assertEquals("s3cret", s.getSecretCode());
	}

	/**
	 * Builds a join as the ban check receives it; only the address bytes and the session id vary,
	 * the port stays 27272.
	 */
	private static SessionRequest join(byte[] ip, UUID id) {
		SessionRequest request = new SessionRequest();
		request.setAddress(new HostAddress(ip, 27272));
		request.setSessionId(id);
		return request;
	}

	@Test
	public void savedBansStillBanAndExpiredBansDoNot() throws Exception {
		File file = new File(tmp.getRoot(), "servers/ban_list.xml");
		long now = System.currentTimeMillis();
		// The cast is needed because 200 is beyond Java's signed byte range.
		byte[] bannedIp = {(byte) 200, 10, 0, 7};
		byte[] otherIp = {127, 0, 0, 1};
		UUID banned = UUID.randomUUID();
		UUID expired = UUID.randomUUID();
		ExpiringCache bans = new ExpiringCache();
		// Stored as Config.banClient stores an account ban and an IP ban.
		bans.put(new BanRecord(null, banned, now, now + 3600000L, "bad", "cheating"));
		// An IP ban carries no account id, so it can match only by address.
		bans.put(new BanRecord(bannedIp, null, now, now + 3600000L, "bad", "cheating"));
		// Began two hours (7200000 ms) before now and ended one hour (3600000 ms) before now, so
		// it has already lapsed.
		bans.put(new BanRecord(null, expired, now - 7200000L, now - 3600000L, "old", "spam"));
		XmlUtils.saveObject(file, bans, ExpiringCache.DEFAULT_SERIALIZER);

		ExpiringCache loaded = (ExpiringCache) XmlUtils.loadObject(file, ExpiringCache.DEFAULT_SERIALIZER);
		// JoinPacketHandler refuses a join while getLatestTime is after now.
		assertTrue(loaded.getLatestTime(join(otherIp, banned)) > now);
		// A fresh session id from the banned address is still caught by the IP ban.
		assertTrue(loaded.getLatestTime(join(bannedIp, UUID.randomUUID())) > now);
		// The lapsed ban is still found, but its time is not after now, so the join would pass.
		assertFalse(loaded.getLatestTime(join(otherIp, expired)) > now);
		// -1 comes back when neither the id nor the address matches any ban.
		assertEquals(-1, loaded.getLatestTime(join(otherIp, UUID.randomUUID())));

		// The launcher prunes expired bans before saving.
		loaded.removeExpired(now);
		// After pruning, the lapsed ban can no longer be found by id, while the live ban stays.
		assertNull(loaded.getById(expired));
		assertTrue(loaded.getLatestTime(join(otherIp, banned)) > now);
	}
}
