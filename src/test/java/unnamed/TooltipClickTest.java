package unnamed;

import static org.junit.Assert.assertSame;

import java.awt.GraphicsEnvironment;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.opengl.Display;

/**
 * A challenge's tooltip (a PopupPanel, as Widget.showTooltip makes it) shown over a button of the
 * Stats menu's window: a click on the button under it, press and release through the window
 * manager, clicks the button. Needs a display with GL; skipped headless.
 */
public class TooltipClickTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public SwearWordsFile swears = new SwearWordsFile();

	@After
	public void restore() {
		// The window manager is a shared instance; clearing it keeps this test's windows out of
		// later tests.
		WindowManager.clearInstance();
	}

	@Test
	public void aClickUnderATooltipReachesTheButton() throws Exception {
		// Where there is no display the test is skipped rather than failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Game.resourcesDir = tmp.newFolder("resources");
		ClientDisplay.open();
		try {
			// An array, so the anonymous listener can set it; it stays null unless a
			// BUTTON_CLICKED action arrives.
			final UiEventType[] got = new UiEventType[1];
			UiWindow menu = new UiWindow((UiWindow) null);
			TextInputField biplane = new TextInputField("Biplane");
			biplane.setListener(new ActionEventListener() {
				public void handle(ActionInfo action) {
					if (action.getAction() == UiEventType.BUTTON_CLICKED) {
						got[0] = action.getAction();
					}
				}
			});
			menu.addChild(biplane);
			menu.setSize(200, 300);
			menu.setVisible(true);
			menu.requestFocus();

			PopupPanel tooltip = new PopupPanel();
			tooltip.setMessage("Shoot down 50 enemy planes", false);
			tooltip.setShown(true);
			// Placed at the origin so that it lies over the click point 10,10, which is inside the
			// 200 by 300 window.
			tooltip.getContainer().setPosition(0, 0);

			WindowManager manager = WindowManager.getInstance();
			// A press and then a release at the same point, both sent through the window manager.
			manager.onEvent(new DefaultMouseEvent(null, 0, true, 10, 10, 0, false));
			manager.onEvent(new DefaultMouseEvent(null, 0, false, 10, 10, 0, false));
			assertSame(UiEventType.BUTTON_CLICKED, got[0]);
		} finally {
			// The display is destroyed even when the assertion fails, so it does not stay open.
			Display.destroy();
		}
	}
}
