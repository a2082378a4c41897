/*
 * Abstract body whose position and velocity vectors are final and changed in place, plus static
 * methods that turn a pair of bodies into a solved contact. resolveCollision calls collide.
 * collide asks findContact for a Keyframe, clips both shapes into contact points through
 * ContactSolver.collideClipped and builds a Contact. findContact routes the pair by whether either
 * body is a ConcaveCollisionGrid.
 */
package unnamed;

public abstract class Collision extends Renderable
{
	private final Vec2 position = new Vec2();

	private final Vec2 velocity = new Vec2();

	public Vec2 getPosition()
	{
		return position;
	}

	public Vec2 getVelocity()
	{
		return velocity;
	}

	public void setPosition(float x, float y)
	{
		position.set(x, y);
	}

	public void setVelocity(float x, float y)
	{
		velocity.set(x, y);
	}

	public void setPosition(Vec2 p)
	{
		position.set(p);
	}

	public void setVelocity(Vec2 v)
	{
		velocity.set(v);
	}

	public abstract IntRect getBounds();

	public abstract ScaleProfile getMaterial();

	public static boolean collidesWith(Collision a, Collision b)
	{
		return a.getBounds().intersects(b.getBounds());
	}

	public abstract float getOrientation();

	public abstract void setOrientation(float angle);
	
	public abstract float getInertia();

	public abstract float getMass();

	public abstract Vec2[] getVertices();

	public abstract Matrix2 getShape();

	public abstract float getInvMass();

	public abstract float getInvInertia();

	public abstract float getAngularVelocity();

	public abstract void setAngularVelocity(float angularVelocity);

	/** Recomputes the box the body covers. */
	public abstract void updateBounds();

	/** Whether the body never moves. */
	public abstract boolean isStatic();

	/**
	 * Shared by every collide call: collideClipped fills these four-slot arrays, and the Contact
	 * is built from them straight after.
	 */
	private static final Vec2[] scratchA = new Vec2[4];

	private static final Vec2[] scratchB = new Vec2[4];

	public static Contact collide(Collision a, Collision b)
	{
		Keyframe contact = findContact(a, b);
		if(contact != null)
		{

			// Shapes come from the contact's start and end handles, not from a and b, so the order
			// the finder stored decides the order of clipping.
			Collision c = contact.getStartHandle();
			Vec2[] verticesA = c.getVertices();
			Vec2 centerA = c.getPosition();
			Vec2 velocityA = c.getVelocity();
			Matrix2 transformA = c.getShape();
			Collision d = contact.getEndHandle();
			int count = ContactSolver.collideClipped(verticesA,centerA,velocityA,transformA,d.getVertices(),d.getPosition(),d.getVelocity(),d.getShape(),contact,scratchA,scratchB);

			// Zero clipped points returns null, the same result as finding no contact.
			if(count > 0)
			{
				return new Contact(scratchA,scratchB,count,contact.position,contact.time,a,b);
			}
		}

		return null;
	}

	public static void resolveCollision(Collision a, Collision b)
	{
		Contact manifold = collide(a, b);
		if(manifold != null)
		{
			manifold.solve();
		}
	}

	/**
	 * Grid with grid, body with grid and grid with body each use their own ConcaveCollisionGrid
	 * finder; only two plain bodies reach findContactSimple.
	 */
	public static Keyframe findContact(Collision a, Collision b)
	{
		if(b instanceof ConcaveCollisionGrid)
		{
			ConcaveCollisionGrid grid = (ConcaveCollisionGrid)b;
			if(a instanceof ConcaveCollisionGrid)
			{
				return ConcaveCollisionGrid.findNearestHit((ConcaveCollisionGrid)a,grid);
			}
			else
			{
				return ConcaveCollisionGrid.findNearestHitFrom(a,grid);
			}
		}
		else
		{
			if(a instanceof ConcaveCollisionGrid)
			{
				return ConcaveCollisionGrid.findNearestHitWith((ConcaveCollisionGrid)a,b);
			}
			else
			{
				return findContactSimple(a,b);
			}
		}
	}

	/**
	 * Passes both bodies' position and velocity fields and their shapes to computeContact with a
	 * distance of 1, and tags a non-null result with a and then b as handles.
	 */
	public static Keyframe findContactSimple(Collision a, Collision b)
	{
		Vec2 positionA = a.position;
		Vec2 velocityA = a.velocity;
		Vec2[] verticesA = a.getVertices();
		Matrix2 transformA = a.getShape();

		Vec2 positionB = b.position;
		Vec2 velocityB = b.velocity;
		Vec2[] verticesB = b.getVertices();
		Matrix2 transformB = b.getShape();
		float distance = 1;

		Keyframe time = ContactSolver.computeContact(verticesA,positionA,velocityA,transformA,verticesB,positionB,velocityB,transformB,distance);

		if(time != null)
		{
			time.setHandles(a,b);
		}
		return time;
	}
}
