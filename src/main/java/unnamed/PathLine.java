package unnamed;

/**
 * The green arrow beside the plane on a tutorial path: it points from the plane toward the
 * stretch of path just ahead, so the player knows which way to turn. PathController sets its
 * angle every update.
 */
public class PathLine extends EmptyBoundsComponent implements FloatCallback {
	/** How far from the plane's centre, past its radius, the arrow is drawn. */
	private static final float GAP = 20.0f;
	/** Length of the arrow in pixels. */
	private static final float LENGTH = 24.0f;

	private final Plane plane;
	private float angle;

	public PathLine(Plane plane) {
		this.plane = plane;
		// Points along the plane's orientation until the first angle is set.
		this.angle = plane.getOrientation();
	}

	/**
	 * @param angle the direction, in degrees, from the plane to the path ahead
	 */
	public void setLength(float angle) {
		this.angle = angle;
	}

	public void update() {
	}

	/** Shown as long as its plane is alive; PathController removes it from the world. */
	public boolean isActive() {
		return true;
	}

	@Override
	public int getLayer() {
		return LayerIds.getMinorLayer12(2, null);
	}

	public void collect(IntRect view, UpdateCallback callback) {
		// Collected only while the plane is alive, so nothing is drawn after it dies even though
		// isActive stays true.
		if (plane.isAlive()) {
			callback.onUpdate(this, getLayer());
		}
	}

	public void onValue(float t) {
		GlDraw.pushMatrix();
		GlDraw.translateBy(plane.getRenderX(t), plane.getRenderY(t));
		GlDraw.rotate(angle);
		GlDraw.setColor(RgbaColor.GREEN);
		// Drawn on the rotated x axis at getRadius2() plus GAP. Example: 30 + 20 gives 50 pixels
		// from the centre.
		LineDrawer.drawArrowHead(new Vec2(plane.getRadius2() + GAP, 0.0f), 0.0f, LENGTH);
		GlDraw.popMatrix();
	}
}
