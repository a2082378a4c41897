/*
 * Ties a timed effect to one target. The constructor creates a looping sound at the target, update
 * keeps that sound playing and following the target, and renderFrame draws sparks in the target's
 * own frame. Planes supply their own interpolated position and angle, while other targets are
 * extrapolated from position and velocity. dispose releases the sound after the base effect is
 * disposed.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * Draws electric sparks over a target and plays a looping sound while active.
 */
public class EmpEffect extends AnimatedEffect {
	private AudioSource sound;
	private ConcaveCollisionGrid target;
	private Plane plane;

	public EmpEffect(Game game, ConcaveCollisionGrid target, Duration duration) {
		super(duration);
		this.target = target;
		if (target instanceof Plane)
			plane = (Plane) target;
		WaveSound snd = game.getResources().getShader("planes/loopy/emp_disable.wav");
		sound = game.getRenderer().createSoundSourceAt(snd, target.getPosition());
		sound.setLooping(true);
	}

	@Override
	public void update() {
		super.update();
		sound.setPlaying(true);
		sound.setPosition(target.getPosition());
		sound.setDirection(target.getVelocity());
	}

	@Override
	public int getLayer() {
		return LayerIds.getMinorLayer12(3, null);
	}

	private static final RgbaColor color = new RgbaColor(0.294f,
			0.757f, 1.0f);
	
	@Override
	public void renderFrame(float alpha) {
		super.renderFrame(alpha);
		int renderX, renderY, angle;
		if (plane != null) {
			renderX = plane.getRenderX(alpha);
			renderY = plane.getRenderY(alpha);
			angle = plane.getRenderAngle(alpha);
		} else {
			Vec2 velocity = target.getVelocity();
			Vec2 position = target.getPosition();
			// Extrapolates by the frame fraction; for example, x 100 with velocity x 4 at alpha
			// 0.5 gives 102.
			renderX = Math.round(position.x + velocity.x * alpha);
			renderY = Math.round(position.y + velocity.y * alpha);
			angle = (int) target.getBoundingRadius();
		}
		
		GlDraw.pushMatrix();
		GlDraw.translateBy(renderX, renderY);
		GlDraw.rotate(angle);
		GL11.glLineWidth(1.5f);
		GL11.glEnable(GL11.GL_LINE_SMOOTH);
		GlDraw.begin(GL11.GL_LINES);
		Vec2[] points = target.getVertices();
		final float size = target.getBody().getBoundingRadius();
		// The array has two elements, so this loop draws two bolts per frame; i itself is unused.
		for (int i : new int[] {0, 0}) {
			int start = MathUtils.randomInt(points.length);
			// Pairs the random vertex with the one halfway around the array; for example, 8
			// vertices and start 6 give end 2.
			int end = (start + (points.length / 2))
					% points.length;
			MirandaPlane.drawLightning(points[start].x, points[start].y, points[end].x,
					points[end].y, size / 2.0f, 3, color, RgbaColor.WHITE);
		}
		GlDraw.end();
		// Restores the smoothing and line width set above, so later drawing is unaffected.
		GL11.glDisable(GL11.GL_LINE_SMOOTH);
		GL11.glLineWidth(1.0f);
		GlDraw.popMatrix();
	}

	@Override
	public void dispose() {
		super.dispose();
		sound.dispose();
	}

}
