package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The headless server launcher, started as a program in a copy of run/ (its paths are relative to
 * the working folder), against the account server stand-in, runs a round of the config's map and,
 * at the round limit, goes on to the next map of its rotation.
 */
public class ServerRoundTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Every started process is kept here, so stop() kills it even when a test fails halfway
	 * through.
	 */
	private final List processes = new ArrayList();

	@After
	public void stop() throws Exception {
		// Waiting for each process to end means nothing is still writing the temporary folder when
		// the rule deletes it.
		for (Object p : processes) {
			((Process) p).destroyForcibly().waitFor();
		}
	}

	private static int freePort() throws Exception {
		// Port 0 lets the system pick an unused port; the socket is closed so the child process
		// can bind it.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		return port;
	}

	/**
	 * Runs a main class in a new JVM with this test's classpath and dir as its working folder;
	 * stdout and stderr both go to the named file there.
	 */
	private void start(File dir, int vaporPort, String out, String... args) throws Exception {
		List command = new ArrayList();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-Djava.awt.headless=true");
		command.add("-Dvapor.port=" + vaporPort);
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		for (String arg : args) command.add(arg);
		processes.add(new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, out)).start());
	}

	/**
	 * Files.copy fails when the target already exists, so every target must be new.
	 */
	private static void copy(File from, File to) throws Exception {
		if (from.isDirectory()) {
			for (String name : from.list()) copy(new File(from, name), new File(to, name));
		} else {
			to.getParentFile().mkdirs();
			Files.copy(from.toPath(), to.toPath());
		}
	}

	/** Waits for each text to appear in the file, in order, after the one before. */
	private static void await(File file, String... texts) throws Exception {
		// from moves past each text as it is found, so a later text only counts if it appears
		// after the earlier one.
		int from = 0;
		for (String text : texts) {
			String log = "";
			// Polls every 100 ms for up to 25 s per text, reading the whole file each time; a
			// missing file counts as empty.
			for (long end = System.currentTimeMillis() + 25000; System.currentTimeMillis() < end; Thread.sleep(100)) {
				log = file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
				if (log.indexOf(text, from) >= 0) break;
			}
			// The text is searched once more after the loop, so the assertion uses the last read
			// even when the time ran out.
			int at = log.indexOf(text, from);
			assertTrue("no '" + text + "' in " + file + ":\n" + log, at >= 0);
			from = at + text.length();
		}
	}

	/** A copy of run/'s files of those names, in a new folder. */
	private File runCopy(String... names) throws Exception {
		File dir = tmp.newFolder("run");
		File run = new File("run").getAbsoluteFile();
		for (String name : names) {
			copy(new File(run, name), new File(dir, name));
		}
		return dir;
	}

	/** Starts the stand-in, then the headless launcher, in the folder. */
	private void launch(File dir) throws Exception {
		int vapor = freePort();
		// resources.xml is passed as the version file, so update checks are answered with this
		// install's own version.
		start(dir, vapor, "account.out", "unnamed.AccountServer", "resources.xml");
		await(new File(dir, "account.out"), "listening on port " + vapor);
		start(dir, vapor, "launcher.out", "em.entry.EntryServerLauncher", "-noui");
	}

	@Test
	public void launcherLoadsMapStartsRoundAndAddsConfiguredBots() throws Exception {
		File dir = runCopy("launch_config.xml", "resources.xml", "servers/launcher_config.xml", "maps/ffa_plain.altx", "resources");
		// Free ports for this run, and three bots where the default is two.
		File config = new File(dir, "servers/launcher_config.xml");
		// The replacements need the file's exact text; if that text differs, replace() changes
		// nothing and the run keeps the file's ports and default bots. The BotConfig element goes
		// right after the opening tag.
		String xml = new String(Files.readAllBytes(config.toPath()), "UTF-8")
				.replace("updatePort=\"27275\"", "updatePort=\"" + freePort() + "\"")
				.replace("port=\"27276\">", "port=\"" + freePort() + "\"><BotConfig numberOfBots=\"3\" />");
		Files.write(config.toPath(), xml.getBytes("UTF-8"));

		launch(dir);
		await(new File(dir, "log/ServerLauncher.log"),
				"Initial update check result: LOCAL_VERSION_IS_UP_TO_DATE",
				"Changing map: ffa_plain",
				"Round started: unnamed.FreeForAllMode",
				"Adding client 'Bot 1'", "Adding client 'Bot 2'", "Adding client 'Bot 3'");
	}

	@Test
	public void roundEndGoesToTheNextMapOfTheRotation() throws Exception {
		File dir = runCopy("launch_config.xml", "resources.xml", "maps/ffa_plain.altx", "resources");
		// The second map is a copy of the first, so the rotation has a map to move on to.
		copy(new File(dir, "maps/ffa_plain.altx"), new File(dir, "maps/ffa_next.altx"));
		// One round of one second per map, no warm-up.
		String maps = "<String value=\"ffa_plain\" /><String value=\"ffa_next\" />";
		// Both lists name both maps, and the ports are fresh free ones.
		String xml = "<ServerLauncherConfig ip=\"\" updatePort=\"" + freePort() + "\"><servers>"
				+ "<AltitudeServerConfig port=\"" + freePort() + "\"><mapList>" + maps + "</mapList>"
				+ "<mapRotationList>" + maps + "</mapRotationList><FreeForAllGameMode scoreLimit=\"0\" "
				+ "RoundLimit=\"1\" roundTimeSeconds=\"1\" warmupTimeSeconds=\"0\" />"
				+ "</AltitudeServerConfig></servers></ServerLauncherConfig>";
		new File(dir, "servers").mkdirs();
		Files.write(new File(dir, "servers/launcher_config.xml").toPath(), xml.getBytes("UTF-8"));

		launch(dir);
		// The first "Round started" only has to fall between the two map changes; the mode is
		// checked on the second one.
		await(new File(dir, "log/ServerLauncher.log"), "Changing map: ffa_plain", "Round started",
				"Changing map: ffa_next", "Round started: unnamed.FreeForAllMode");
	}
}
