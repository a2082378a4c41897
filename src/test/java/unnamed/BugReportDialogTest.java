package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.opengl.Display;

/**
 * The client's bug report, from the console's reportBug: the Bug Reporter window is as large as
 * its form, so every row shows; once the report is in, the status dialog's Don't Restart closes
 * it. Needs a display; skipped headless.
 */
public class BugReportDialogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	/** The report's hardware section runs lshw (Linux) and reads all it prints, tens of kilobytes. */
	@Test(timeout = 20000)
	public void hardwareCommandOutputLargerThanThePipeIsReadWhole() {
		assertEquals(200000, HardwareInfo.runCommand("head -c 200000 /dev/zero", "ISO-8859-1").length());
	}

	@Test
	public void reportBugShowsTheWholeFormAndDontRestartClosesTheStatus() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Game.resourcesDir = tmp.newFolder("resources");
		Game game = ClientDisplay.open();
		try {
			Field ui = Game.class.getDeclaredField("uiManager"); // as Game.initUi makes it
			ui.setAccessible(true);
			ui.set(game, new ServerList(game));
			new ReportBugAction(game).run(null);
			BugReportForm form = BugReportForm.getInstance(game.getUiManager());
			// the window's height, and the height its rows take
			assertEquals(form.getMinimumSize().height, form.getPreferredSize().height);

			BugReportStatusCallback answer = new BugReportStatusCallback(new BugReportSubmitListener(form));
			answer.onEvent(new SettingsEntry());
			Field window = DialogWindow.class.getDeclaredField("window");
			window.setAccessible(true);
			String shown = "" + ((UiWindow) window.get(answer.file)).isVisible();
			answer.file.getButtons()[1].press(); // Don't Restart
			assertEquals("true false", shown + " " + ((UiWindow) window.get(answer.file)).isVisible());
		} finally {
			Display.destroy();
		}
	}
}
