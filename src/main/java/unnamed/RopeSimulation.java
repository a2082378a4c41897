package unnamed;

/**
 * Rope made of point masses, kept near segmentLength apart by spring corrections. Gravity and drag
 * are spread over several sub-steps per frame.
 */
public class RopeSimulation {
	/**
	 * Distance between Rope Points
	 */
	private float segmentLength;
	/**
	 * Rigidity factor for the rope. Higher values mean the rope is stiffer.
	 */
	private float stiffness;
	/**
	 * Dimensionless constant
	 */
	private float damping = 0.5f;
	/**
	 * Amount of air resistance damping
	 */
	private float drag = 0.03f;
	/**
	 * Number of iterations of calculation to do each frame
	 */
	private int iterations;
	private float gravityStep;
	/**
	 * Per-point values dividing each point's velocity correction
	 */
	private float restLengths[];
	/**
	 * Keeps track of positions of each point
	 */
	private Vec2[] points;
	private Vec2[] velocities;

	private ImageRegion owner;

	/**
	 * restL needs at least two entries; its length sets the point count, and liveL is split evenly
	 * over the gaps between points.
	 */
	public RopeSimulation(ImageRegion owner, float[] restL, float liveL, float k) {
		this.owner = owner;
		restLengths = restL;
		points = new Vec2[restLengths.length];
		velocities = new Vec2[restLengths.length];
		for (int i = 0; i < restLengths.length; i++) {
			points[i] = new Vec2();
			velocities[i] = new Vec2();
		}
		segmentLength = liveL / (restLengths.length - 1);
		stiffness = k;
		// updates based on stiffness instead of a uniform number of iterations
		iterations = (int) Math.ceil(stiffness / 3.0);
		gravityStep = 1f / iterations;
	}

	public int getPointCount() {
		return restLengths.length;
	}

	public float getSegmentLength() {
		return segmentLength;
	}

	/**
	 * Takes the total rope length and stores the length per gap, the same way the constructor
	 * does.
	 */
	public void setSegmentLength(float segmentLength) {
		this.segmentLength = segmentLength / (restLengths.length - 1);
	}

	public Vec2[] getPoints() {
		return points;
	}

	public Vec2[] getVelocities() {
		return velocities;
	}

	/**
	 * Integrates the simulation over one iteration
	 */
	private void integrate() {
		// apply gravity
		for (int i = 0; i < points.length; i++) {
			points[i].x += velocities[i].x * gravityStep;
			points[i].y += velocities[i].y * gravityStep;
			// velocity increases over time
			velocities[i].y += -0.117f * gravityStep;
			// calculate drag, friction slows down the velocity
			velocities[i].x -= velocities[i].x * drag * gravityStep;
			velocities[i].y -= velocities[i].y * drag * gravityStep;
		}

		// applying constraints to each rope point
		for (int i = 0; i < points.length - 1; i++) {
			float diffX = points[i].x - points[i + 1].x;
			float diffY = points[i].y - points[i + 1].y;
			float distance = MathUtils.sqrt(diffX * diffX + diffY * diffY);
			float difference = segmentLength - distance;
			// Spring correction along the line between the two points, scaled by stiffness. It is
			// positive when the points are closer together than segmentLength.
			float percent = difference * stiffness / distance;
			float offsetX = percent * diffX;
			float offsetY = percent * diffY;

			// damp the relative velocity of neighbouring points
			float dampOffX = offsetX + (velocities[i + 1].x - velocities[i].x) * damping;
			float dampOffY = offsetY + (velocities[i + 1].y - velocities[i].y) * damping;

			// Equal and opposite changes, each divided by that point's restLengths value.
			velocities[i].x += dampOffX * gravityStep / restLengths[i];
			velocities[i].y += dampOffY * gravityStep / restLengths[i];
			velocities[i + 1].x -= dampOffX * gravityStep / restLengths[i + 1];
			velocities[i + 1].y -= dampOffY * gravityStep / restLengths[i + 1];
		}
	}

	public void simulate() {
		for (int i = 0; i < iterations; i++)
			integrate();
	}

	/**
	 * Extrapolates the position by alpha times the velocity, to draw between simulation frames.
	 */
	public float getX(int pointNumber, float alpha) {
		return points[pointNumber].x + velocities[pointNumber].x * alpha;
	}

	public float getY(int pointNumber, float alpha) {
		return points[pointNumber].y + velocities[pointNumber].y * alpha;
	}

	public void render(float alpha) {
		GlDraw.setColor(RgbaColor.WHITE);
		final int cx = Math.round(points[0].x + velocities[0].x * alpha);
		int sx, sy;
		int ex = cx;
		final int cy = Math.round(points[0].y + velocities[0].y * alpha);
		int ey = cy;
		for (int i = 0; i < points.length - 1; i++) {
			sx = ex;
			sy = ey;
			ex = Math.round(points[i + 1].x + velocities[i + 1].x * alpha);
			ey = Math.round(points[i + 1].y + velocities[i + 1].y * alpha);
			GlDraw.pushMatrix();
			GlDraw.translateBy(sx, sy);
			GlDraw.rotate(MathUtils.angleBetweenCoords(sx, sy, ex, ey));
			// Centres the image vertically on the segment, then stretches its width to the
			// segment's length.
			GlDraw.translateBy(0.0f, -owner.getHeight()/2);
			GlDraw.scale(MathUtils.distanceInt(sx, sy, ex, ey) / owner.getWidth(), 1.0f);
			owner.drawAll();
			GlDraw.popMatrix();
		}
	}
}
