package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The settings of a server the client hosts: those of the Create Server window (GameHost with its
 * HostedServerSettings fields, saved as servers/NAME and read back from its Config File list), and
 * those of a training mission (TutorialStep.populate, as MainMenu.launchServer calls it).
 */
public class HostedServerSettingsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	@Test
	public void createServerFieldsReachTheSavedConfig() throws Exception {
		// GameHost.generateConfig: fresh settings shown in the fields (player count, port, name).
		HostedServerSettings fields = new HostedServerSettings();
		Settings server = new Settings(null);
		// saveSettings(server) fills the fields from server, as the port check below shows;
		// loadSettings(server) further down writes them back into it.
		fields.saveSettings(server);
		TextOption[] options = fields.getSettings();
		// Options 0, 1 and 2 are players, port and name; the indexes below rely on that order.
		assertEquals(Arrays.asList("Num Players", "Port", "Server Name"), Arrays.asList(new String[] {
				options[0].getDescription(), options[1].getDescription(), options[2].getDescription() }));
		assertEquals("" + server.getPort(), options[1].getValue());
		// GameHost.applyConfig: a refused text keeps Start disabled.
		try {
			// Fewer than 2 players is refused with AltitudeException, so fail() is never reached.
			options[0].setValue("1");
			fail();
		} catch (AltitudeException e) {
			assertEquals("Number of players cannot be less than 2.", e.getMessage());
		}
		options[0].setValue("12");
		options[1].setValue("27300");
		options[2].setValue("My Server");
		// ConfigSaveListener, then ServerConfigButtonHandler loading the file again.
		fields.loadSettings(server);
		ServerConfigSerializer xml = new ServerConfigSerializer(null, new VoteManager(null, false));
		File file = new File(tmp.getRoot(), "generated_server.xml");
		// Written and read back through the same serializer, as a saved server file is.
		XmlUtils.saveObject(file, server, xml);
		Settings loaded = (Settings) XmlUtils.loadObject(file, xml);
		assertEquals("My Server", loaded.getServerName());
		assertEquals(27300, loaded.getPort());
		assertEquals(12, loaded.getMaxPlayers());
	}

	@Test
	public void aTrainingMissionSetsItsMapBotsAndOwnRule() {
		// Index 1 of the challenges; the title check fails first if that order changes.
		TutorialStep step = (TutorialStep) DefaultSettings.challenges.get(1);
		assertEquals("Open Sky Combat", step.getTitle());
		Settings settings = new Settings(null);
		step.populate(settings);
		// The mission itself becomes the settings' authenticator.
		assertSame(step, settings.getAuthenticator());
		assertEquals(Arrays.asList("ffa_hills"), settings.getMapRotationList());
		assertEquals(5, settings.getBotConfig().getBotCount());
		// Its own 15 kills replace the free-for-all rule; the shared default keeps its 20.
		assertEquals(15, settings.getFfaConfig().getValue());
		assertEquals(20, DefaultSettings.killLimitRule.getValue());
		// The base-destroy rule is the shared default instance itself, not a copy.
		assertSame(DefaultSettings.bombRule, settings.getBaseDestroyConfig());
	}
}
