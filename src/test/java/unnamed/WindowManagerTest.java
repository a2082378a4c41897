package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;

/**
 * A window that slides in while no window has the focus (the screenshot notice takes none) is
 * drawn during its slide.
 */
public class WindowManagerTest {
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
