/*
 * Tests two parts of the server editor. The first sets a value for each server setting, including
 * bots, each game mode's round options and command permissions. It passes the Settings to a
 * SettingsPanel with addListener, copies the panel into a fresh Settings with removeListener, and
 * requires both to serialize to the same XML. The second test drives a ListEditorPanel's move-down
 * and move-up listeners over a two-item selection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;

public class ServerEditorPanelsTest {

	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	/**
	 * The whole serialized text is compared, so a value that is lost shows up without each field
	 * being listed.
	 */
	private static String xml(Settings settings) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XmlUtils.writeObject(out, settings, DialogOwner.defaultConfig);
		return out.toString();
	}

	/**
	 * Every mode config takes the same three values through setLevel, setCapacity and setSpacing,
	 * in argument order.
	 */
	private static void round(Option mode, int rounds, int seconds, int warmup) {
		mode.setLevel(rounds);
		mode.setCapacity(seconds);
		mode.setSpacing(warmup);
	}

	/**
	 * A server editor window fills its panels from the server's settings (DialogOwner) and copies
	 * them back when closed (saveConfig): every value, of each panel, comes back under its own key.
	 */
	@Test
	public void editorPanelsSaveEveryValueTheyShow() {
		// No locator is given, and the XML comparison needs none.
		Settings server = new Settings(null);
		server.setServerName("Panel Server");
		server.setPort(27290);
		server.setMaxPlayers(20);
		server.setDefaultLimits(false);
		server.setPreventTeamSwitching(true);
		server.setSecretCode("code");
		server.setMaxPing(200);
		server.setMinLevel(3);
		server.setMaxLevel(9);
		server.setPingLimit(150);
		server.setLanServer(true);
		server.setWelcomeMessage("http://maps.example");
		server.setRespawnDelay(64);
		server.setMapList(Arrays.asList("ffa_plain", "ball_plain"));
		server.setMapRotationList(Arrays.asList("ball_plain"));
		server.setRconEnabled(false);
		server.setRconPassword("pw");
		server.setUuids(Arrays.asList(UUID.randomUUID()));
		server.getBotConfig().setBotCount(4);
		server.getBotConfig().setDifficulty(Difficulty.HARD);
		server.getBotConfig().setBalanceTeams(false);
		server.getBotConfig().setSpectateThreshold(7);
		// Each mode gets its own numbers, so a value copied into another mode's field changes the
		// XML.
		round(server.getFfaConfig(), 3, 240, 5);
		server.getFfaConfig().setValue(25);
		round(server.getBaseDestroyConfig(), 2, 600, 15);
		round(server.getObjectiveConfig(), 4, 100, 20);
		server.getObjectiveConfig().setCount(5);
		server.getObjectiveConfig().setLimit(8);
		round(server.getPlaneBallConfig(), 2, 300, 12);
		server.getPlaneBallConfig().setGoalsPerRound(7);
		// The permission list comes from VoteManager's command data; its first command is limited
		// to anonymous players so that a changed entry must come back too.
		List permissions = new VoteManager(null, false).getCommandData();
		((CommandConfig) permissions.get(0)).setAllowedGroups(Arrays.asList(PlayerType.ANONYMOUS));
		server.setConsoleCommandConfigs(permissions);

		SettingsPanel panel = new SettingsPanel();
		panel.addListener(server);
		Settings saved = new Settings(null);
		// saved starts empty, so any setting the panel does not write back stays unset and breaks
		// the XML match.
		panel.removeListener(saved);

		// The command permissions come back with the same groups, listed in the panel's order.
		List shown = server.getConsoleCommandConfigs();
		List kept = saved.getConsoleCommandConfigs();
		assertEquals(shown.size(), kept.size());
		for (int i = 0; i < shown.size(); i++) {
			CommandConfig a = (CommandConfig) shown.get(i);
			CommandConfig b = (CommandConfig) kept.get(i);
			assertEquals(a.getName(), b.getName());
			// Groups are compared as sets, so their order within one command is not checked.
			assertEquals(new HashSet(a.getAllowedGroups()), new HashSet(b.getAllowedGroups()));
		}
		// Permissions were checked above, so server takes the kept list; the XML comparison then
		// covers only the other settings and cannot fail on group order.
		server.setConsoleCommandConfigs(kept);
		assertEquals(xml(server), xml(saved));
	}

	/**
	 * The map rotation's up and down buttons move two neighbouring selected maps together, and a
	 * block already at the top or the bottom stays as it is.
	 */
	@Test
	public void rotationMovesNeighbouringMapsTogether() {
		ListEditorPanel rotation = new ListEditorPanel(new Model());
		rotation.setItems(Arrays.asList("a", "b", "c", "d"));
		// Selects the adjacent block of a and b.
		rotation.itemList.setSelectedIndices(new int[] { 0, 1 });
		// The block moves down as one: a,b,c,d becomes c,a,b,d.
		new MoveItemsDownListener(rotation).actionPerformed(null);
		assertEquals(Arrays.asList("c", "a", "b", "d"), rotation.items);
		new MoveItemsDownListener(rotation).actionPerformed(null);
		// The first of these two moves gives c,d,a,b; the second finds the block at the bottom and
		// changes nothing.
		new MoveItemsDownListener(rotation).actionPerformed(null);
		assertEquals(Arrays.asList("c", "d", "a", "b"), rotation.items);
		new MoveItemsUpListener(rotation).actionPerformed(null);
		new MoveItemsUpListener(rotation).actionPerformed(null);
		// Two moves up give c,a,b,d and then a,b,c,d; the third, at the top, changes nothing.
		new MoveItemsUpListener(rotation).actionPerformed(null);
		assertEquals(Arrays.asList("a", "b", "c", "d"), rotation.items);
		// The selection follows the moved items, so a and b are still selected.
		assertEquals(Arrays.asList("a", "b"), rotation.itemList.getSelectedValuesList());
	}
}
