package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Training's first mission: its shipped map unpacked and read as the game loads a map
 * (MapLoadScene.unpackMap, QueryTask's LevelSerializer, Colors.startLevel's RoundState) gives the
 * paths TutorialState follows; and a timed hint of the tutorial (TutorialManager.createButton's
 * ActionButtonBinding) gives way to the next one when its time is up.
 */
public class TutorialTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final File oldMapsDir = Game.mapsDir;

	@After
	public void restoreMapsDir() {
		Game.mapsDir = oldMapsDir;
	}

	@Test
	public void theShippedTutorialMapHoldsThePathsTheTutorialFollows() throws Exception {
		// Before MapLoadScene is first used, so its cache lands in the temp folder.
		Game.mapsDir = tmp.newFolder("maps");
		FileUtils.copyFile(new File("run/maps/tutorial.altx"), new File(Game.mapsDir, "tutorial.altx"));
		File dir = MapLoadScene.unpackMap(FileEntry.fromFile(Game.mapsDir, "tutorial.altx"));
		File alte = (File) FileUtils.listFiles(dir, new ExtensionFileFilter("alte"), false).get(0);
		ExceptionSafeLookup mapSet = new ExceptionSafeLookup(dir, false);
		QueryResult map = (QueryResult) XmlUtils.loadObject(alte,
				new LevelSerializer(new ExceptionSafeLookup(tmp.newFolder("resources"), false), mapSet));

		List paths = TutorialState.buildPath(new RoundState(null, map, mapSet));

		// Steps 0 and 3 start paths 0 and 1; the guide heads the plane two points ahead.
		assertTrue(paths.size() >= 2);
		assertTrue(((Vec2[]) paths.get(0)).length >= 3);
		assertTrue(((Vec2[]) paths.get(1)).length >= 3);
	}

	@Test
	public void aTimedHintEndsWhenItsTimeIsUp() {
		Duration threeSeconds = TimeUnits.framesFromSeconds(3.0f);
		HudElement hint = new ActionButtonBinding(null, "Good work.", new Delay(threeSeconds), null);
		int frames = Math.round(threeSeconds.getValue());

		for (int i = 0; i < frames - 1; i++) {
			hint.update();
		}
		assertFalse(hint.isBlocking());
		hint.update();
		assertTrue(hint.isBlocking());
	}
}
