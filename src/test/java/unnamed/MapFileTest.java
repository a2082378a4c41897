package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Dimension;
import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A new map of the editor's model, saved and exported as the editor does (Host.saveToFile with
 * MapEditor's LevelSerializer, MapExportTask), then checked, unpacked and read as the server does
 * (Config.refreshMapSnapshots, MapLoadScene.unpackMap, QueryTask).
 */
public class MapFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Saved when the test is made and put back after, since the test points Game.mapsDir at its
	 * temporary folder.
	 */
	private final File oldMapsDir = Game.mapsDir;

	@After
	public void restoreMapsDir() {
		Game.mapsDir = oldMapsDir;
	}

	@Test
	public void anExportedMapLoadsOnTheServerWithItsBoundsAndSpawnPoint() throws Exception {
		// Before MapLoadScene is first used, so its CACHE_DIR lands in the temp folder too.
		Game.mapsDir = tmp.newFolder("maps");
		ExceptionSafeLookup defaults = new ExceptionSafeLookup(tmp.newFolder("resources"), false);
		File mapDir = tmp.newFolder("plain");
		ExceptionSafeLookup workspace = new ExceptionSafeLookup(mapDir, false);

		// MapEditor.createMapData, sized as NewMapDialog.applyChanges does; its one spawn point moved.
		QueryResult map = new QueryResult(defaults, workspace);
		// 1600 x 900, which comes back as the size and as the bounds 0, 0, 1600, 900.
		map.setSize(new Dimension(1600, 900));
		// A new map has one spawn point, first in the secondary list.
		TriangleShape spawn = (TriangleShape) map.getGameScreen().getSecondaryList().get(0);
		// Off its default, so the loaded position shows it went through the file.
		spawn.setPosition(100f, 300f);
		// Saved into mapDir, the workspace the exporter packs.
		XmlUtils.saveObject(new File(mapDir, "plain.alte"), map, new LevelSerializer(defaults, workspace));
		new PackageExporter().exportArchive(defaults, workspace, new File(Game.mapsDir, "plain.altx"),
				new CompressionOptions());

		// For the one map named, an empty set is expected back.
		assertEquals(Collections.EMPTY_SET, Config.refreshMapSnapshots(Collections.singleton("plain")));
		File dir = MapLoadScene.unpackMap(FileEntry.fromFile(Game.mapsDir, "plain.altx"));
		// Exactly one .alte directly in the unpacked folder; subfolders are not searched.
		List alte = FileUtils.listFiles(dir, new ExtensionFileFilter("alte"), false);
		assertEquals(1, alte.size());
		// Read against the unpacked folder as workspace, as the server reads it.
		QueryResult loaded = (QueryResult) XmlUtils.loadObject((File) alte.get(0),
				new LevelSerializer(defaults, new ExceptionSafeLookup(dir, false)));

		assertEquals(new Dimension(1600, 900), loaded.getSize());
		assertEquals(new IntRect(0, 0, 1600, 900), loaded.getGameScreen().getBounds());
		List spawns = loaded.getGameScreen().getSecondaryList();
		assertEquals(1, spawns.size());
		TriangleShape loadedSpawn = (TriangleShape) spawns.get(0);
		assertEquals(new Vec2(100f, 300f), loadedSpawn.getPosition());
		// The same team instance as the first selectable team, not a copy.
		assertSame(Team.selectableTeams.get(0), loadedSpawn.getBody2());
	}
}
