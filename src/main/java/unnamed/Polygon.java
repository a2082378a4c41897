package unnamed;

import org.apache.log4j.Logger;

/**
 * A convex collision body. Static polygons never move, have zero inverse mass and inertia, and
 * keep bounds computed once in world space. Dynamic ones recompute bounds from their radius and
 * velocity.
 */
public class Polygon extends Collision implements FloatCallback
{
	private static final Logger log = Logger.getLogger(Polygon.class);

	/** The polygon which this object represents, expressed as set of coordinates. */
	private Vec2[] vertices;
	
	/**
	 * The body state used to derive the mass.
	 */
	private ScaleProfile transform;
	
	/** Pre-calculated constants */
	private float halfWidth;
	private float halfHeight;
	
	/**
	 * Flag indicating whether this polygon is static (immovable).
	 */
	private final boolean isStatic;
	
	private float mass;
	private float inertia;
	private float invMass;
	private float invInertia;
	
	private float angularVelocity;
	
	/**
	 * The orientation of the vertices.
	 */
	private float orientation;
	
	/**
	 * Whether the shape matrix must be rebuilt for a changed orientation.
	 */
	private boolean orientationDirty;
	
	/**
	 * The model-orientation compensating matrix.
	 */
	private final Matrix2 shapeCache = new Matrix2(orientation);

	private float boundingRadius;
	private final IntRect bounds = new IntRect();

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode())
				+ "(pos=" + getPosition().toString()
				+ ")";
	}
	
	/**
	 * Checks if this polygon is unmovable.
	 * 
	 * @return True if this polygon is static, otherwise false.
	 */
	public boolean isStatic()
	{
		return isStatic;
	}
	
	/**
	 * Gets the polygon's absolute orientation.
	 * 
	 * @return The absolute rotation (degrees)
	 */
	public float getOrientation()
	{
		return orientation;
	}
	
	/**
	 * Gets the distance from the origin to the farthest vertex.
	 * 
	 * @return The radius, in pixels
	 */
	public float getBoundingRadius()
	{
		return boundingRadius;
	}
	
	/**
	 * Gets the model-orientation or shape matrix.
	 * 
	 * @return The shape matrix.
	 */
	@Override
	public Matrix2 getShape()
	{
		// Check if the model orientation is dirty; if so, update it
		if (orientationDirty)
		{
			// Initialize the model matrix based upon the set orientation
			shapeCache.setRotation(orientation);
			
			// The model has now been tailored to this polygon's orientation
			orientationDirty = false;
		}
		
		return shapeCache;
	}

	/**
	 * @return the transform
	 */
	@Override
	public ScaleProfile getMaterial()
	{
		return transform;
	}

	/**
	 * Gets the polygon's mass.
	 * 
	 * @return The mass
	 */
	public float getMass()
	{
		return mass;
	}
	
	/**
	 * Gets the inverse of the polygon's mass (zero for static or massless polygons).
	 * 
	 * @return The inverted mass
	 */
	@Override
	public float getInvMass()
	{
		return invMass;
	}
	
	/**
	 * Gets this polygon's rotational inertia (angular mass).
	 * 
	 * @return The rotational inertia
	 */
	public float getInertia()
	{
		return inertia;
	}
	
	/**
	 * Get's the inverse of this polygon's rotational inertia
	 * (angular mass).
	 * 
	 * @return The inverted rotational inertia
	 */
	@Override
	public float getInvInertia()
	{
		return invInertia;
	}
	
	/**
	 * Gets the local coordinates of each vertex of this polygon.
	 * 
	 * @return The vertex coordinates (pixels)
	 */
	@Override
	public Vec2[] getVertices()
	{
		return vertices;
	}
	
	/**
	 * Constructs a convex polygon with the given vertices.
	 * 
	 * @param vertices The polygon
	 * @param dynamic If this polygon should be dynamic, otherwise it is static
	 */
	public Polygon(Vec2[] vertices, boolean dynamic)
	{
		this.isStatic = !dynamic;
		setPoints(vertices);
		setTransform(ScaleProfile.DEFAULT);
	}

	/**
	 * Stores the array itself, so later changes to its elements reshape the polygon. Static bounds
	 * use the current position and orientation, and are not refreshed when those change.
	 */
	public void setPoints(Vec2[] points)
	{
		// save points passed in onto member data
		this.vertices = points;
		
		// pre-calculate values
		this.halfWidth = Polygons.area(points);
		this.halfHeight = Polygons.compactness(points);
		if (isStatic())
			computeStaticBounds();
		else
			computeBoundingRadius();
		updateBounds();
	}

	/**
	 * Mass is halfWidth times density, and inertia is halfHeight times mass, so setMass must run
	 * first. Example: 2 and density 3 give mass 6; 0.5 then gives inertia 3.
	 */
	public void setTransform(ScaleProfile c)
	{
		this.transform = c;
		setMass(halfWidth * c.getBaseScale());
		setInertia(halfHeight * getMass());
	}

	public void setInertia(float i)
	{
		this.inertia = i;
		// Static bodies and masses under 0.0001 get an inverse of 0, so impulses leave them
		// unmoved. Zero inertia with a real mass gives infinity, which is logged and replaced by
		// 1.
		this.invInertia = (isStatic || mass < 0.0001f) ? 0 : 1 / this.inertia;
		if (MathUtils.isNotFinite(invInertia))
		{
			log.error("invalid inv_I: " + invInertia);
			invInertia = 1;
		}
	}
	
	public void setMass(float g)
	{
		this.mass = g;
		// Same rule as inertia; a non-finite inverse is logged and replaced by 1.
		this.invMass = (isStatic || mass < 0.0001f) ? 0.0f : 1 / this.mass;
		if (MathUtils.isNotFinite(invMass))
		{
			log.error("invalid inv_M: " + invMass);
			invMass = 1;
		}
	}
	
	/**
	 * Gets the angular velocity of the polygon.
	 * 
	 * @return The angular velocity (degrees per tick)
	 */
	@Override
	public float getAngularVelocity()
	{
		return angularVelocity;
	}
	
	/**
	 * Sets the angular velocity of the polygon.
	 * 
	 * @param av The angular velocity (degrees per tick)
	 */
	@Override
	public void setAngularVelocity(float av)
	{
		// A NaN or infinite input becomes 0, so it never reaches the orientation.
		if (MathUtils.isNotFinite(av))
		{
			log.error("invalid angular velocity: " + av);
			av = 0;
		}
		this.angularVelocity = av;
	}

	/**
	 * Sets the orientation, wrapped into [-180, 180].
	 * 
	 * @param degrees The angle (degrees).
	 */
	public void setOrientation(float degrees)
	{
		if (MathUtils.isNotFinite(degrees))
		{
			log.error("invalid orientation: " + degrees);
			degrees = 0;
		}
		// The angle is wrapped so orientation stays within [-180, 180]; example: 190 becomes -170.
		// The OR keeps a rebuild that is still pending, and an unchanged angle does not force one.
		float wrapped = MathUtils.wrapFloat(degrees, -180f, +180f);
		orientationDirty |= wrapped != orientation;
		orientation = wrapped;
	}
	
	@Override
	public void update()
	{
		// Static polygons have fixed positions
		if (isStatic())
		{
			return;
		}
		
		// Apply the velocity
		getPosition().addInPlace(getVelocity());
		
		// Apply angular velocity and constrain
		setOrientation(orientation + getAngularVelocity());
	}
	
	/**
	 * Computes the sweep of this polygon against the given point and velocity.
	 * 
	 * @return The sweep information
	 */
	public Keyframe sweep(Vec2 other, Vec2 otherVelocity, float timeStep)
	{
		return ContactSolver.raycast(
				vertices, getPosition(), getShape(),
				other, otherVelocity, 0.0f,
				timeStep);
	}
	
	/**
	 * Axis-aligned world-space box of the rotated vertices. Floor and ceil make the integer box
	 * contain every vertex. Calling this on a dynamic polygon throws.
	 */
	public void computeStaticBounds()
	{
		// Ensure that the polygon is actually marked static
		if (!isStatic())
			throw new RuntimeException("Cannot calculate static box for moveable poly!");
		
		float left = Float.MAX_VALUE;
		float right = -Float.MAX_VALUE;
		float bottom = Float.MAX_VALUE;
		float top = -Float.MAX_VALUE;
		float cos = MathUtils.cosDegrees(orientation);
		float sin = MathUtils.sinDegrees(orientation);
		
		// Calculate the width and height required to represent this static polygon
		for (int i = 0; i < vertices.length; i++)
		{
			Vec2 pos = vertices[i];
			float x = getPosition().x + pos.x * cos - pos.y * sin;
			float y = getPosition().y + pos.x * sin + pos.y * cos;
			
			left = MathUtils.min(left, x);
			right = MathUtils.max(right, x);
			bottom = MathUtils.min(bottom, y);
			top = MathUtils.max(top, y);
		}
		
		// Save the bounds
		bounds.left = (int)Math.floor(left);
		bounds.top = (int)Math.floor(bottom);
		bounds.right = (int)Math.ceil(right);
		bounds.bottom = (int)Math.ceil(top);
	}
	
	/**
	 * Compares squared lengths and takes one square root at the end. Example: (3,4) and (1,1) give
	 * 25, so the radius is 5. No vertices give 0.
	 */
	private void computeBoundingRadius()
	{
		float rad = 0;
		for (int i = 0; i < vertices.length; i++)
		{
			Vec2 pos = vertices[i];
			rad = MathUtils.max(rad, pos.x * pos.x + pos.y * pos.y);
		}
		boundingRadius = MathUtils.sqrt(rad);
	}
	
	/**
	 * Gets a box bounding this polygon's rotated vertices, relative to
	 * its position.
	 * 
	 * @return the bounding box
	 */
	public IntRect computeBounds()
	{
		float left = Float.MAX_VALUE;
		float right = -Float.MAX_VALUE;
		float bottom = Float.MAX_VALUE;
		float top = -Float.MAX_VALUE;
		float orientation = getOrientation();
		float cos = MathUtils.cosDegrees(orientation);
		float sin = MathUtils.sinDegrees(orientation);
		
		for (int i = 0; i < vertices.length; i++)
		{
			Vec2 pos = vertices[i];
			float x = pos.x * cos - pos.y * sin;
			float y = pos.x * sin + pos.y * cos;
			
			left = MathUtils.min(left, x);
			right = MathUtils.max(right, x);
			bottom = MathUtils.min(bottom, y);
			top = MathUtils.max(top, y);
		}
		
		return new IntRect(Math.round(left), Math.round(bottom),
								Math.round(right), Math.round(top));
	}
	
	@Override
	public IntRect getBounds()
	{
		return bounds;
	}
	
	/**
	 * Resets any non-finite position or velocity component to zero.
	 */
	private void clampVelocities()
	{
		if (MathUtils.isNotFinite(getPosition().x))
			getPosition().x = 0;
		if (MathUtils.isNotFinite(getPosition().y))
			getPosition().y = 0;
		if (MathUtils.isNotFinite(getVelocity().x))
			getVelocity().x = 0;
		if (MathUtils.isNotFinite(getVelocity().y))
			getVelocity().y = 0;
	}
	
	/**
	 * Updates the bounds for this dynamic object using its position,
	 * velocity and bounding radius.
	 */
	@Override
	public void updateBounds()
	{
		// Static polygons have a constant bounds
		if (isStatic())
			return;
		
		// Get the local bounding box for this object; add velocity
		// to get the actual collidable bounds.
		int left;
		int top;
		int right;
		int bottom;
		
		float x = getPosition().x;
		float y = getPosition().y;
		float vx = getVelocity().x;
		float vy = getVelocity().y;
		
		// Detect non-finite positions or velocities
		if (MathUtils.isNotFinite(x) || MathUtils.isNotFinite(y) ||
				MathUtils.isNotFinite(vx) || MathUtils.isNotFinite(vy))
		{
			log.warn("invalid pv for " + this + ", p=" + getPosition() + ", v=" + getVelocity());
			clampVelocities();
			x = getPosition().x;
			y = getPosition().y;
			vx = getVelocity().x;
			vy = getVelocity().y;
		}
		
		// Horizontal velocity
		if (vx < 0)
		{
			left = (int)(x - boundingRadius + vx);
			right = (int)(x + boundingRadius + 0.99f);
		}
		else
		{
			left = (int)(x - boundingRadius);
			right = (int)(x + boundingRadius + 0.99f + vx);
		}
		// Vertical velocity
		if (vy < 0)
		{
			top = (int)(y - boundingRadius + vy);
			bottom = (int)(y + boundingRadius + 0.99f);
		}
		else
		{
			top = (int)(y - boundingRadius);
			bottom = (int)(y + boundingRadius + 0.99f + vy);
		}
		
		// Save the bounds
		bounds.left = left;
		bounds.top = top;
		bounds.right = right;
		bounds.bottom = bottom;
	}

	public int getLayer()
	{
		return 0;
	}

	/**
	 * Static bodies test their stored bounds. Dynamic ones test a box centred on the truncated
	 * position, with half-extent 1 + velocity + stored width or height. Comparisons are strict, so
	 * touching edges do not overlap.
	 */
	public boolean overlaps(IntRect bounds)
	{
		if (isStatic())
			return getBounds().intersects(bounds);
		else
		{
			IntRect old 	= getBounds();
			int lastX 		= (int)getPosition().x;
			int lastY 		= (int)getPosition().y;
			int lastW 		= 1 + (int)getVelocity().x + (old.right - old.left);
			int lastH 		= 1 + (int)getVelocity().y + (old.bottom - old.top);
			
			if (lastX - lastW < bounds.right &&
				bounds.left < lastX + lastW &&
				lastY - lastH < bounds.bottom &&
				bounds.top < lastY + lastH)
			{
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void collect(IntRect bounds, UpdateCallback collector)
	{
		if (overlaps(bounds))
			collector.onUpdate(this, getLayer()); 
	}
	
	/**
	 * Draws the polygon, using the provided interpolant to blend between
	 * its current position and a full movement tick. 
	 * 
	 * @param payload The polygon to render
	 * @param alpha The blend percentage [0,1]
	 */
	public static void drawMotion(final Polygon payload, float alpha)
	{
		// Draw collision debugging information
		if (debugDraw)
			payload.drawDebug(alpha);

		// Draw the polygon
		GlDraw.setColor(payload.isStatic() ? RgbaColor.CYAN : RgbaColor.GREEN);
		GlDraw.pushMatrix();
		
		Vec2 p = payload.getPosition();
		Vec2 v = payload.getVelocity();
		GlDraw.translateBy(p.x + v.x * alpha, p.y + v.y * alpha);
		GlDraw.rotate(payload.getOrientation() + payload.getAngularVelocity() * alpha);
		LineDrawer.drawLoopLines(payload.getVertices());
		
		GlDraw.popMatrix();
	}

	@Override
	public void onValue(float alpha)
	{
		drawMotion(this, alpha);
	}

	/**
	 * When true collision detection is shown.
	 */
	public static boolean debugDraw = false;
	/**
	 * Draws one spiral vertex per 2 degrees of ten times the angular velocity, with the radius
	 * growing 0.03 per step. The arrowhead is drawn only above 10 degrees per tick.
	 */
	protected void drawDebug(float alpha)
	{
		final float xMargin = 0.03f;

		GlDraw.pushMatrix();
		{
			GlDraw.translateBy( getPosition().x + (getVelocity().x * alpha), getPosition().y + (getVelocity().y * alpha) );

			// Draw the dynamic object's angular velocity as a spiral
			GlDraw.setColor(1, 0.5f, 0);
			GlDraw.begin(3);
			float minRadius;
			float theta;
			float x = 0;
			float y = 0;
			float offsetTheta = 0;
			float offsetRadius = 4f;
			float endAngle = Math.abs(getAngularVelocity()) * 10;
			int absAngle = getAngularVelocity() > 0 ? -1 : 1;
			while (endAngle > 2)
			{
				minRadius = offsetRadius * 1;
				x = minRadius * MathUtils.cosDegrees(offsetTheta);
				y = minRadius * MathUtils.sinDegrees(offsetTheta);
				GlDraw.vertex(x, y);
				
				endAngle -= 2;
				offsetTheta -= 2 * absAngle;
				offsetRadius += xMargin;
			}
			GlDraw.end();
			GlDraw.begin(5);
			
			// Draw an angular-velocity arrow
			if (Math.abs(getAngularVelocity()) > 10)
			{
				minRadius = 3;
				
				theta = offsetTheta - absAngle * 225;
				GlDraw.vertex(x + minRadius * MathUtils.cosDegrees(theta),
						y + minRadius * MathUtils.sinDegrees(theta));
				
				theta = offsetTheta - absAngle * 90;
				GlDraw.vertex(x + minRadius * 2 * MathUtils.cosDegrees(theta),
						y + minRadius * MathUtils.sinDegrees(theta));
				
				theta = offsetTheta + absAngle * 45;
				GlDraw.vertex(x + minRadius * MathUtils.cosDegrees(theta),
						y + minRadius * MathUtils.sinDegrees(theta));
			}
			
			GlDraw.end();
		}
		GlDraw.popMatrix();

		GlDraw.setColor(RgbaColor.YELLOW);
		LineDrawer.drawArrowHead(getPosition(), getOrientation(), 10f);
		
		// Draw the velocity vector
		GlDraw.setColor(RgbaColor.MAGENTA);
		LineDrawer.drawArrowBetween(getPosition(), getVelocity(), getVelocity().length());

		// Draw final position
		if (getVelocity().length() > 1)
		{
			GlDraw.setColor(0.55f, 0.55f, 0);
			GlDraw.pushMatrix();
			GlDraw.translateBy( getPosition().x + getVelocity().x, getPosition().y + getVelocity().y );
			GlDraw.rotate( getOrientation() );
			LineDrawer.drawLoopLines(getVertices());
			GlDraw.popMatrix();
		}

		// Render the bounding box
		GlDraw.setColorRgba(1, 0, 0, 0.5f);
		GlDraw.begin(2);
		GlDraw.vertex(bounds.left, bounds.top);
		GlDraw.vertex(bounds.left, bounds.bottom);

		GlDraw.vertex(bounds.right, bounds.bottom);
		GlDraw.vertex(bounds.right, bounds.top);
		GlDraw.end();
	}
	
	@Override
	public boolean isActive()
	{
		return true;
	}
	
	@Override
	public int getType()
	{
		return 0;
	}
	
	@Override
	public int getCollisionFlags()
	{
		return 0;
	}
	
	@Override
	public void attach(Renderable image)
	{
		Collision.resolveCollision(this, (Collision)image);
	}
}
