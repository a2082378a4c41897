package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The hangar's Edit screen (HangarPanel, from the plane choice's Edit) as its windows stand in the
 * window manager: the panel, the title bar and the full-screen dimmer, the last two taking no
 * focus, and a loadout list (UnlockMenu) opened over the title bar with the dimmer raised. A press
 * beside the panel, and closing the list, leave the focus with the panel, above its dimmer, so its
 * rows stay drawn and take the next click. A window that slides in while no window has the focus
 * (the screenshot notice takes none) is drawn during its slide.
 */
public class HangarWindowsTest {
	private final GameContext oldGame = ServiceLocator.getGame();
	private final StringResolver oldSettings = ServiceLocator.getSettings();

	@After
	public void restore() {
		ServiceLocator.setServices(oldGame, oldSettings);
		WindowManager.clearInstance();
	}

	// The client's window theme and UI sounds, as far as windows use them: plain colours, silence.
	private static Object service(Class type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getReturnType() == RgbaColor.class) {
					return new RgbaColor();
				}
				return method.getReturnType().isInterface() ? service(method.getReturnType()) : null;
			}
		});
	}

	@Test
	public void thePanelKeepsTheFocusAboveItsDimmer() {
		ServiceLocator.setServices((GameContext) service(GameContext.class), null);
		WindowManager manager = WindowManager.getInstance();

		// as HangarPanel.initComponents, buildDimmer and setActive(true) build and show them
		UiWindow header = new DirectionalInputHandler(null, null);
		header.setSize(481, 619);
		UiWindow titleBar = new UiWindow((UiWindow) null);
		titleBar.setFocusable(false);
		titleBar.setZOrder(header.getZOrder() + 2);
		UiWindow dimmer = new ChildUpdateStep(null, null);
		dimmer.reset(true);
		dimmer.setFocusable(false);
		header.setVisible(true);
		titleBar.setVisible(true);
		dimmer.setVisible(true);
		header.requestFocus();

		manager.onEvent(new DefaultMouseEvent(null, 0, true, 900, 400, 0, false)); // beside the panel
		assertSame(header, manager.getFocused());

		// a row's click (PerkPopupListener) opens the list as UnlockMenu builds it; a pick or Escape
		// hides it, and PageAdvanceListener.onDone lowers the dimmer again
		dimmer.setZOrder(header.getZOrder() + 2);
		UiWindow list = new UiWindow(titleBar);
		list.setModal(true);
		list.setZOrder(titleBar.getZOrder() + 1);
		list.setVisible(true);
		list.requestFocus();
		assertSame(list, manager.getFocused());
		list.setVisible(false);
		dimmer.setZOrder(header.getZOrder());

		assertSame(header, manager.getFocused());
		List windows = manager.getWindows();
		assertTrue(windows.indexOf(header) > windows.indexOf(dimmer));
	}

	@Test
	public void aWindowEnteringWithNoFocusIsDrawn() {
		ServiceLocator.setServices((GameContext) service(GameContext.class), null);
		final int[] drawn = new int[1];
		UiWindow notice = new UiWindow((UiWindow) null) {
			public void render(float delta) {
				drawn[0]++;
			}
		};
		notice.setSize(200, 20);
		notice.setPosition(0, 748);
		notice.setVisible(true);

		WindowManager.getInstance().renderWindows(0);
		assertEquals(1, drawn[0]);
	}
}
