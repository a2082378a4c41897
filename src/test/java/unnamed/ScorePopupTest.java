package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.opengl.Display;

/**
 * A challenge's XP counter (ScorePopup, as ChallengeCompletePopup.addXpCounter builds it) ticks
 * its sound while it counts up; each tick plays once and gives its OpenAL source back when it
 * ends. Needs a display, and sound as the README starts it (target/openal, ALSOFT_DRIVERS=null
 * without a sound card); skipped without them.
 */
public class ScorePopupTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theTicksEndAndFreeTheirSources() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Game.resourcesDir = tmp.newFolder("resources");
		Game game = ClientDisplay.open();
		try {
			System.setProperty("org.lwjgl.librarypath", new File("target/openal").getAbsolutePath());
			AudioManager audio = new AudioManager(game);
			Assume.assumeTrue(OpenAlManager.isEnabled());
			ScorePopup counter = new ScorePopup(0, 50, 500, 1000, TimeUnits.framesFromSeconds(0.125f).getValue(), audio,
					game.getResources().getShader("experience_system/challenge_xp/xp_count.wav"),
					game.getResources().loadData(FontType.MENU), RgbaColor.GOLD);
			Field playing = OpenAlManager.class.getDeclaredField("playingSources");
			playing.setAccessible(true);
			for (int frame = 0; frame < 30; frame++) { // the count's 500 ms: a tick each 7.5 frames
				counter.update();
				counter.renderFrame(0);
			}
			assertEquals(4, ((List) playing.get(null)).size());
			Thread.sleep(200); // the clip is a few samples long
			OpenAlManager.updateAll();
			assertEquals(0, ((List) playing.get(null)).size());
		} finally {
			Display.destroy();
		}
	}
}
