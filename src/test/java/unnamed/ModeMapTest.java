package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The shipped maps of the team modes and of Training's first mission, unpacked and read as the
 * server reads a map (MapLoadScene.unpackMap, LevelSerializer with the server's resources), hold what
 * RoundState.createMode picks their mode by and what the mode then needs, and the paths that
 * TutorialState follows; every map the program names is shipped, and every shipped map imports in
 * the editor.
 */
public class ModeMapTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes a new instance for each test, so this holds the maps folder as it was before
	 * this test changed it.
	 */
	private final File oldMapsDir = Game.mapsDir;
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	@After
	public void restoreMapsDir() {
		Game.mapsDir = oldMapsDir;
	}

	/** The map's own resources, as the last load read them. */
	private ExceptionSafeLookup mapSet;

	private QueryResult load(String name) throws Exception {
		// The last test calls load once per shipped map. Only the first call makes the temporary
		// maps folder, because a second newFolder("maps") in the same root would fail.
		if (Game.mapsDir == oldMapsDir) {
			Game.mapsDir = tmp.newFolder("maps");
		}
		// Without REPLACE_EXISTING this copy fails if the file is already there, so one test may
		// load a given map only once.
		Files.copy(new File("run/maps/" + name + ".altx").toPath(), new File(Game.mapsDir, name + ".altx").toPath());
		// As Game.createFallbackLookup: the shipped shapes, and no textures (the server has no GL).
		ExceptionSafeLookup defaults = new ExceptionSafeLookup(tmp.newFolder(), new File("run/resources"), true);
		File dir = MapLoadScene.unpackMap(FileEntry.fromFile(Game.mapsDir, name + ".altx"));
		// Only the first .alte of the unpacked map is read. A map that unpacks to none fails on
		// get(0).
		List alte = FileUtils.listFiles(dir, new ExtensionFileFilter("alte"), false);
		// Replaced on every load; the tutorial test reads it right after its own load.
		mapSet = new ExceptionSafeLookup(dir, false);
		return (QueryResult) XmlUtils.loadObject((File) alte.get(0), new LevelSerializer(defaults, mapSet));
	}

	/**
	 * Each entity must be a BodyHolder. Order is kept, so callers compare lists where order
	 * matters and sets where it does not.
	 */
	private static List teams(List entities) {
		List teams = new ArrayList();
		for (Iterator it = entities.iterator(); it.hasNext();) {
			teams.add(((BodyHolder) it.next()).getBody2());
		}
		return teams;
	}

	@Test
	public void planeBallMapHasBallSpawnersForBothTeamsAndSpectatorsAndTwoGoals() throws Exception {
		TypeRegistry game = load("ball_plain").getGameScreen();
		// Every crate on the map spawns the ball and nothing else.
		for (Iterator it = game.getTertiaryList().iterator(); it.hasNext();) {
			assertEquals(Collections.singletonList(PowerUpType.BALL), ((PowerupCrate) it.next()).getSpawnTypes());
		}
		// A set, because several spawners may share a team and their order is not fixed.
		assertEquals(new HashSet(Arrays.asList(new Team[] {Team.RED, Team.BLUE, Team.SPECTATOR})),
				new HashSet(teams(game.getTertiaryList())));
		// Red first, then Blue: the order is checked, not just the members.
		assertEquals(Arrays.asList(new Team[] {Team.RED, Team.BLUE}), teams(game.getSeptenaryList()));
		assertEquals(Arrays.asList(new Team[] {Team.RED, Team.BLUE}), teams(game.getSecondaryList()));
	}

	@Test
	public void baseDestructionMapHasTwoBasesAndABigBombSpawner() throws Exception {
		TypeRegistry game = load("tbd_plain").getGameScreen();
		assertEquals(Arrays.asList(new Team[] {Team.RED, Team.BLUE}), teams(game.getQuaternaryList()));
		assertEquals(1, game.getTertiaryList().size());
		assertEquals(Collections.singletonList(PowerUpType.BOMB), ((PowerupCrate) game.getTertiaryList().get(0)).getSpawnTypes());
	}

	@Test
	public void theTutorialMapHoldsThePathsTheTutorialFollows() throws Exception {
		// As Colors.startLevel's RoundState; steps 0 and 3 start paths 0 and 1, and the guide heads
		// the plane two points ahead.
		List paths = TutorialState.buildPath(new RoundState(null, load("tutorial"), mapSet));
		assertTrue(paths.size() >= 2);
		assertTrue(((Vec2[]) paths.get(0)).length >= 3);
		assertTrue(((Vec2[]) paths.get(1)).length >= 3);
	}

	@Test
	public void everyMapOfTrainingAndOfANewServerIsShippedAndEveryShippedMapImportsAndLoads() throws Exception {
		// Sorted, so the failure message lists the names in a stable order.
		Set shipped = new TreeSet();
		for (Iterator it = FileUtils.listFiles(new File("run/maps"), new ExtensionFileFilter("altx"), false).iterator(); it.hasNext();) {
			shipped.add(FileUtils.getBaseName((File) it.next()));
		}
		Set named = new TreeSet(new Settings(null).getMapList());
		for (Iterator it = DefaultSettings.challenges.iterator(); it.hasNext();) {
			// Each Training step's subtitle is taken as the name of its mission's map.
			named.add(((TutorialStep) it.next()).getSubtitle());
		}
		assertTrue(named + " in " + shipped, shipped.containsAll(named));
		for (Iterator it = shipped.iterator(); it.hasNext();) {
			String name = (String) it.next();
			// As the editor's ImportTask, which then opens the map; then as the server loads it.
			new PackageExporter().rewritePaths(new File("run/maps/" + name + ".altx"), tmp.newFolder());
			// The names are a set, so no map is copied into the maps folder twice.
			load(name);
		}
	}
}
