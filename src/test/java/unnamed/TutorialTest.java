package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

/**
 * Training's first mission: a timed hint of the tutorial (TutorialManager.createButton's
 * ActionButtonBinding) gives way to the next one when its time is up. (Its map: ModeMapTest.) A
 * Message hint (as teachStall's recovery hint) stays through a key press in its first second, its
 * pulse, and goes on a press after it; that case needs a display, skipped headless.
 */
public class TutorialTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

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

	@Test
	public void aMessageHintGoesOnAKeyPressOnlyAfterItsPulse() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Game.resourcesDir = tmp.newFolder("resources");
		File oldMapsDir = Game.mapsDir;
		Game game = ClientDisplay.open();
		try {
			Field renderer = Game.class.getDeclaredField("renderer"); // as Game.init makes them
			renderer.setAccessible(true);
			renderer.set(game, new AudioManager(game));
			Field ui = Game.class.getDeclaredField("uiManager");
			ui.setAccessible(true);
			ui.set(game, new ServerList(game));
			// The tutorial's map, as MapLoadScene and QueryTask load it and Colors starts it.
			Game.mapsDir = tmp.newFolder("maps");
			Files.copy(new File("run/maps/tutorial.altx").toPath(), new File(Game.mapsDir, "tutorial.altx").toPath());
			File dir = MapLoadScene.unpackMap(FileEntry.fromFile(Game.mapsDir, "tutorial.altx"));
			List alte = FileUtils.listFiles(dir, new ExtensionFileFilter("alte"), false);
			ExceptionSafeLookup mapSet = new ExceptionSafeLookup(dir, false);
			game.getClientState().startLevel((QueryResult) XmlUtils.loadObject((File) alte.get(0),
					new LevelSerializer(game.getResources(), mapSet)), mapSet);
			game.getClientState().getLevel().start();
			TutorialHintOverlay hints = ((TutorialManager) game.getMode()).updateTeamWarning();
			hints.clear();
			Message message = new Message("Then press Up Arrow.");
			hints.enqueue(message);
			hints.update();

			hints.onInput(new KeyboardEvent(null, Keyboard.KEY_UP, '\0', true, false)); // Up Arrow: Throttle Up
			hints.update();
			assertSame(message, hints.getCurrent());
			for (int i = 0; i < Math.round(TutorialHintOverlay.FULL_ALPHA.getValue()); i++) {
				hints.update();
			}
			hints.onInput(new KeyboardEvent(null, Keyboard.KEY_UP, '\0', true, false));
			hints.update();
			assertNull(hints.getCurrent());
		} finally {
			Game.mapsDir = oldMapsDir;
			Display.destroy();
		}
	}
}
