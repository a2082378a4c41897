package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.nio.FloatBuffer;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/**
 * A puff of dust fades in over the first half of its life and is drawn fully opaque after that.
 * Needs a display; skipped headless.
 */
public class DustEffectTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void dustIsFullyOpaqueLateInItsLife() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Game.resourcesDir = tmp.newFolder("resources");
		Game game = ClientDisplay.open();
		try {
			DustEffect dust = new DustEffect(game, 90, 22, new Vec2(), new Vec2(), 2);
			// 7 of its 8.1 frames
			for (int i = 0; i < 7; i++) {
				dust.update();
			}
			dust.renderFrame(0);
			FloatBuffer color = BufferUtils.createFloatBuffer(16);
			GL11.glGetFloat(GL11.GL_CURRENT_COLOR, color);
			assertEquals(1f, color.get(3), 0.001f);
		} finally {
			Display.destroy();
		}
	}
}
