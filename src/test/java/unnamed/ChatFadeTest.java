package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.opengl.Display;

/**
 * The in-game chat: a new line (a kill or crash line among them) shows at full strength, and fades
 * out over the last two seconds of its time. Needs a display; skipped headless.
 */
public class ChatFadeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	@Test
	public void aNewChatLineShowsAndFadesAtItsEnd() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Game.resourcesDir = tmp.newFolder("resources");
		Game game = ClientDisplay.open();
		try {
			Colors hud = new Colors(new ServerList(game));
			// the chat part of the HUD that Colors.initHud makes on connecting
			Field box = Colors.class.getDeclaredField("chatBox");
			box.setAccessible(true);
			box.set(hud, new ChatBox(hud, game.getResources().loadData(FontType.NAME)));
			Field lines = Colors.class.getDeclaredField("chatLines");
			lines.setAccessible(true);
			lines.set(hud, new ArrayList());
			Field timers = Colors.class.getDeclaredField("chatTimers");
			timers.setAccessible(true);
			timers.set(hud, new ArrayList());
			hud.addChatLine("Crash", false);
			Method fade = Colors.class.getDeclaredMethod("updateChatFade", float.class);
			fade.setAccessible(true);
			TokenGroup line = (TokenGroup) ((List) lines.get(hud)).get(0);
			Delay timer = (Delay) ((List) timers.get(hud)).get(0);
			// A zero step leaves the whole time, so the line is at full strength, timeScale 1.
			fade.invoke(hud, 0f);
			assertEquals(1f, line.timeScale, 0.001f);
			// one second left of the two the fade takes
			fade.invoke(hud, timer.getCurrent() - TimeUnits.framesFromSeconds(1f).getValue());
			// With 1 of the 2 fade seconds left, the strength is half.
			assertEquals(0.5f, line.timeScale, 0.01f);
		} finally {
			// Runs even on failure, so later tests can open a display.
			Display.destroy();
		}
	}
}
