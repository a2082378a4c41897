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
 * The dialog that tells the player why the client left a server (lost connection, idle, kicked),
 * as ServerList.showDisconnectDialog builds it: its Close button hides it, and with it goes its
 * hold on the keys. Needs a display; skipped headless.
 */
public class DisconnectDialogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	@Test
	public void closeHidesTheDisconnectDialog() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Game.resourcesDir = tmp.newFolder("resources");
		Game game = ClientDisplay.open();
		try {
			// Close is the dialog's only button, hence index 0 below; c is its key.
			DialogWindow dialog = new DialogWindow(WindowManager.getInstance().getFocused(), "Connection lost",
					"Disconnected from Server", DialogType.ERROR, new RouterConflictListener(new ServerList(game), null),
					new String[] { "Close" }, new Character[] { 'c' }, null);
			dialog.setVisible(true);
			dialog.setEnabled(true);
			// The dialog's own window sits in a private field, read here by reflection.
			Field window = DialogWindow.class.getDeclaredField("window");
			window.setAccessible(true);
			// Its visibility before the press, so one assertion holds both states: "true false".
			String shown = "" + ((UiWindow) window.get(dialog)).isVisible();
			dialog.getButtons()[0].press();
			assertEquals("true false", shown + " " + ((UiWindow) window.get(dialog)).isVisible());
		} finally {
			// Destroyed in finally, so a failed assertion still frees the display for the next
			// test.
			Display.destroy();
		}
	}
}
