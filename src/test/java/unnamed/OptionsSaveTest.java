/*
 * Runs the same four options through the ConfigurationBundle twice: the port, music volume, gamma
 * and the key of the first secondary network entry. One test saves and reloads them with XmlUtils
 * and its SERIALIZER. The other restores them with copyFrom from a copy made by the copy
 * constructor. change and assertOptions set and check the same four values, so each test only
 * names numbers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The options screen's jobs on the client's options: OK saves them as Game.saveOptions does and
 * the next start loads them as Game.launchClient does; Cancel puts back the copy taken when the
 * screen opened (OptionsScreen.setShown, CancelOptionsListener).
 */
public class OptionsSaveTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	private static InputAction turnLeft(ConfigurationBundle options) {
		return (InputAction) options.getNetworkSettings().getSecondary().getEntries().get(0);
	}

	private static void change(ConfigurationBundle options, int port, float music, float gamma, int key) {
		options.getPortSetting().setPort(port);
		options.getInputSettings().setMusicVolume(music);
		options.getDisplaySettings().setGamma(gamma);
		// The entry gets exactly one keyboard source; assertOptions compares the whole list, so
		// any extra source fails.
		turnLeft(options).replaceInputSources(Arrays.asList(new InputSource(InputDevice.KEYBOARD, key)));
	}

	private static void assertOptions(ConfigurationBundle options, int port, float music, float gamma, int key) {
		assertEquals(port, options.getPortSetting().getPort());
		// Floats are compared within 0.001.
		assertEquals(music, options.getInputSettings().getMusicVolume(), 0.001f);
		assertEquals(gamma, options.getDisplaySettings().getGamma(), 0.001f);
		assertEquals(Arrays.asList(new InputSource(InputDevice.KEYBOARD, key)), turnLeft(options).getInputSources());
	}

	@Test
	public void optionsSavedOnOkLoadAtTheNextStart() throws Exception {
		File file = new File(tmp.getRoot(), "config/options.xml");
		ConfigurationBundle options = new ConfigurationBundle();
		change(options, 28039, 0.25f, 0.8f, 30);
		XmlUtils.saveObject(file, options, ConfigurationBundle.SERIALIZER);

		ConfigurationBundle loaded = (ConfigurationBundle) XmlUtils.loadObject(file, ConfigurationBundle.SERIALIZER);
		assertOptions(loaded, 28039, 0.25f, 0.8f, 30);
	}

	@Test
	public void cancelPutsBackTheOptionsAsTheScreenOpened() {
		ConfigurationBundle options = new ConfigurationBundle();
		change(options, 28039, 0.25f, 0.8f, 30);
		// The copy is taken before the second change, which differs in every value (30000, 0.75,
		// 0.2, 31); a field that copyFrom left out would keep its new value and fail.
		ConfigurationBundle shown = new ConfigurationBundle(options);

		change(options, 30000, 0.75f, 0.2f, 31);
		options.copyFrom(shown);
		assertOptions(options, 28039, 0.25f, 0.8f, 30);
	}
}
