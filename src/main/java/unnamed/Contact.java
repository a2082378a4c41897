/*
 * Represents one contact between two collision bodies and resolves it with an impulse. The
 * constructor reduces matched contact points to one anchor per body. solve blends both materials
 * into friction and restitution values and passes them to the static solveContact, which updates
 * velocities and angular velocities in place; solveWithParams takes those values directly. Both
 * first push the bodies apart by position when depth is negative, and compareTo orders contacts by
 * depth.
 */
package unnamed;

import java.util.List;

import org.apache.log4j.Logger;

public class Contact implements Comparable{
	private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger
			.getLogger(Contact.class);
	private boolean multiPoint;
	private Collision bodyA;
	private Collision bodyB;
	
	public Vec2 anchorA;
	public Vec2 anchorB;
	public Vec2 normal;
	public float depth;
	public static final List NO_CONTACTS = null;
	
	public String toString() {
		return new StringBuilder("Contact(")
	      .append(multiPoint)
	      .append("), N=")
	      .append(normal)
	      .append(", t=")
	      .append(depth)
	      .append(" {")
	      .append(bodyA)
	      .append("-")
	      .append(bodyB)
	      .append("}")
	      .toString();
	}

	public int compareDepth(Contact other)
	{
		// Returns 1 when this depth is greater than or equal to the other's, else -1.
		return this.depth - other.depth >= 0 ? 1 : -1;
	}

	public Contact(Vec2[] worldPoints1, Vec2[] worldPoints2, int pointCount,
			Vec2 normal, float depth,
			Collision active, Collision passive) {
		if (pointCount == 0)
		{
			throw new RuntimeException("Cn=0");
		}
		if (active == null || passive == null)
		{
			throw new RuntimeException("nullbod:"+active+","+passive);
		}
		bodyA = active;
		bodyB = passive;
		this.normal = normal;
		this.depth = depth;

		// Several points are averaged and the result is written into element 0 of each array, so
		// the caller's arrays change and the anchors are those same Vec2 objects; points (0,0) and
		// (2,4) give anchor (1,2).
		if (pointCount > 1) {
			multiPoint = true;
			float px1 = 0.0F;
			float py1 = 0.0F;
			float px2 = 0.0F;
			float py2 = 0.0F;

			for (int i = 0; i < pointCount; ++i) {
				px1 = px1 + worldPoints1[i].x;
				py1 = py1 + worldPoints1[i].y;
				px2 = px2 + worldPoints2[i].x;
				py2 = py2 + worldPoints2[i].y;
			}
			worldPoints1[0].set(px1 / (float) pointCount, py1 / (float) pointCount);
			worldPoints2[0].set(px2 / (float) pointCount, py2 / (float) pointCount);
		}

		this.anchorA = worldPoints1[0];
		this.anchorB = worldPoints2[0];
	}

	public ScaleProfile getBodyStateA()
	{
		return bodyA.getMaterial();
	}

	
	public ScaleProfile getBodyStateB()
	{
		return bodyB.getMaterial();
	}

	private float blendClamped(float min, float max, float a, float b )
	{
		// The sum of max and min is a + b, so this is the plain average, then clamped: 0.4 and 1.6
		// average to 1.0, which is kept at the upper limit 1.
		float result = ( Math.max( a, b ) + Math.min( a, b ) ) * 0.5f;
		
		return MathUtils.clamp( result, min, max );	
	}

	/**
	 * Adjust the linear and angular velocity of two Bodies to account for a collision.
	 * @param normal contact normal
	 * @param t contact depth; the body positions are extrapolated by it
	 * @param cs coefficient of static friction
	 * @param cd coefficient of dynamic friction
	 * @param e coefficient of restitution
	 * @param multi true if this is a multi-point contact
	 */
	public static void solveContact(
			Vec2 normal,
			float t,
			float cs, float cd, float e,
			boolean multi,
			Vec2 anchorA, Collision bodyA,
			Vec2 anchorB, Collision bodyB)
	{
		// Negative depths are treated as zero.
		if (t < 0.0f)
			t = 0.0f;

		float i0 = bodyA.getInvMass();
		float iInertia0 = bodyA.getInvInertia();
		Vec2 pos0 = bodyA.getPosition();
		Vec2 vel0 = bodyA.getVelocity();
		float rot0 = bodyA.getAngularVelocity();

		float i1 = bodyB.getInvMass();
		float iInertia1 = bodyB.getInvInertia();
		Vec2 pos1 = bodyB.getPosition();
		Vec2 vel1 = bodyB.getVelocity();
		float rot1 = bodyB.getAngularVelocity();

		Vec2 newPos0 = pos0.plus( vel0.scaled( t ) );
		Vec2 newPos1 = pos1.plus( vel1.scaled( t ) );

		Vec2 R0 = anchorA.minus( newPos0 );
		Vec2 R1 = anchorB.minus( newPos1 );
		
		Vec2 R0Perp = R0.perpendicular();
		Vec2 R1Perp = R1.perpendicular();
		
		// Angular velocity is kept in degrees: 0.017453292 is π/180 and converts to radians for
		// the point velocity, while 57.29578 converts the change back.
		Vec2 vr0 = vel0.minus( R0Perp.scaled( -rot0 * 0.017453292F ) );
		Vec2 vr1 = (vel1.minus( R1Perp.scaled( -rot1 * 0.017453292F ) ));

		Vec2 relativeVelocity = vr0.minus( vr1 );

		float normalVelocity = relativeVelocity.dot( normal );

		// Are the bodies moving apart already? If so, don't worry about collision!
		if (normalVelocity > 0.0f)
		{
			// Separation is rechecked with linear velocities only. The method returns only when
			// both tests show the bodies moving apart; otherwise the linear relative velocity is
			// used for the tangent.
			relativeVelocity = vel0.minus( vel1 );
			normalVelocity = relativeVelocity.dot( normal );

			if( normalVelocity > 0.0f )
			{
				return;
			}
		}

		Vec2 tong = relativeVelocity.minus (normal.scaled(normalVelocity));
		
		tong.normalize();

		// A tangent that points almost opposite to the normal is dropped.
		if( tong.dot( normal ) < -0.99 ) 
		{
			tong.x = 0;
			tong.y = 0;
		}

		// Restitution is dropped for approach speeds under 2, so slow contacts don't bounce.
		if (-normalVelocity < 2.0f) 
			e = 0.0f;
		
		float normalMass = i0 + i1;
		float effectiveOffset = R0.cross( normal );
		effectiveOffset *= effectiveOffset * iInertia0;
		
		normalMass += effectiveOffset;
		effectiveOffset = R1.cross( normal );
		effectiveOffset *= effectiveOffset * iInertia1;
		
		normalMass += effectiveOffset;
		
		// The effective mass is invMassA + invMassB plus each arm's (R × n)² times its inverse
		// inertia. With both inverse masses 1, zero arms, normal velocity -4 and e 0.5, j is -2
		// and the normal impulse is 3n.
		float j = normalVelocity / normalMass;
		
		Vec2 normalImpulse = normal.scaled(-( 1.0f + e ) * j);

		Vec2 tongImpulse = tong.scaled(cs * j); 
		
		Vec2 impulse = normalImpulse.plus(tongImpulse);

		float damp = 0.9f;

		if (i0 > 0.0f)
		{  
			float dw = R0.cross( impulse ) * iInertia0 * 57.29578F;
			
			// Damping applies when the update reverses or zeroes the spin, that is when the old
			// and new rotation differ in sign or one is zero. Multi-point contacts then snap spins
			// below 2 degrees to zero.
			boolean allowDamp = damp < 1.0f && rot0 * (rot0 + dw ) <= 0;
			
			if (Float.isNaN( dw ))
			{
				for (int i = 0; i < 100; i++)
				{
					LOGGER.error(R0.cross( impulse ) * iInertia0 * 57.29578F );
				}
				throw new RuntimeException("dw nan, R0="+R0
						+", J="+impulse
						+", i0="+iInertia0
						+", R0xJ*i0*fm="+dw);
			}
			
			rot0 += dw;
			if (allowDamp)
			{
				rot0 *= damp;
				if (multi && Math.abs( rot0 ) < 2.0f)
					rot0 = 0.0f;
			}
			bodyA.setAngularVelocity( rot0 );
			vel0.addInPlace( normalImpulse.scaled( i0 ) );
			
			// Friction is used only when it opposes the tangential relative velocity. If that
			// velocity's squared length is below the friction change's, scaled by (cd/cs)² when cd
			// > cs, the tangential velocity is removed instead of adding friction.
			Vec2 vnormal = tong.scaled(vel0.minus( vel1 ).dot(tong));
			Vec2 tongVec = tongImpulse.scaled( i0 );
			if (!(tongVec.dot(vnormal) >= 0))
			{
				float lenSq1 = vnormal.lengthSquared(),
				lenSq2 = tongVec.lengthSquared();
				
				// extra kinetic friction formula
				if (cd > cs)
				{
					float msf = cd / cs;
					msf *= msf;
					lenSq2 *= msf;
				}
				
				if (lenSq1 < lenSq2)
				{
					vel0.subtractInPlace( vnormal );
				}
				else
					vel0.addInPlace( tongVec );
			}			
		}

		// Body B is handled after A, so its tangential check uses A's already updated velocity;
		// impulses act on B with the opposite sign.
		if (i1 > 0.0f)
		{  
			float dw = -R1.cross( impulse ) * iInertia1 * 57.29578F ;
			
			boolean allowDamp = damp < 1.0f && rot1 * (rot1 + dw ) <= 0;
			rot1 += dw;
			if (allowDamp)
			{
				rot1 *= damp;
				if (multi && Math.abs( rot1 ) < 2.0f)
					rot1 = 0.0f;
			}
			bodyB.setAngularVelocity(rot1);
			
			vel1.addInPlace( normalImpulse.scaled( -i1 ) );
			
			Vec2 vnormal = tong.scaled(vel1.minus( vel0 ).dot(tong));
			Vec2 tongVec = tongImpulse.scaled(-i1);
			
			if (!(tongVec.dot(vnormal) >= 0))
			{
				float lenSq1 = vnormal.lengthSquared(),
				lenSq2 = tongVec.lengthSquared();
				
				// extra kinetic friction formula
				if (cs < cd)
				{
					float msf = cd / cs;
					msf *= msf;
					lenSq2 *= msf;
				}
				
				if (lenSq1 < lenSq2)
				{
					vel1.subtractInPlace( vnormal );
				}
				else
					vel1.addInPlace( tongVec );
				
				
			}	
		}
	}
	
	public void solve()
	{
		if (depth < 0)
			correctPositions();

		ScaleProfile s0 = bodyA.getMaterial(), s1 = bodyB.getMaterial();
		
		float cs = blendClamped( 0.0f, 1.0f, s0.getLowThreshold(), s1.getLowThreshold() );
		float cd = blendClamped( 0.0f, 1.0f, s0.getHighThreshold(), s1.getHighThreshold() );
		// Restitution comes from the second body's material alone, while both friction values
		// blend the two bodies.
		float e = MathUtils.clamp( s1.getBandWidth(), 0.0f, 1.0f );
		
		solveContact( normal, depth, cs, cd, e, multiPoint, anchorA, bodyA, anchorB, bodyB );
	}
	
	
	
	public void solveWithParams( float cs, float cd, float e )
	{
		if (depth < 0)
			correctPositions();

		solveContact( normal, depth, cs, cd, e, multiPoint, anchorA, bodyA, anchorB, bodyB );
	}
	
	void correctPositions()
	{    	
		float minSep = Math.max( bodyA.getMaterial().getBandHeight(), bodyB.getMaterial().getBandHeight() );
		
		applyPositionCorrection( anchorA, anchorB, minSep );
	}

	void applyPositionCorrection(Vec2 anchor0, Vec2 anchor1, float t) {
		float dx = anchor1.x - anchor0.x;
		float dy = anchor1.y - anchor0.y;

		float i0 = bodyA.getInvMass();
		float i1 = bodyB.getInvMass();
		
		// Each body moves along the anchor difference in proportion to its inverse mass. Anchors 2
		// apart in x, t 0.5 and inverse masses 1 give f 0.25, so A moves +0.5 and B moves -0.5 in
		// x; a zero inverse mass leaves that body fixed.
		float f = t / (i0 + i1);
		
		if (i0 > 0.0f)
		{
			Vec2 pos0 = bodyA.getPosition();
			pos0.x += dx * i0 * f;
			pos0.y += dy * i0 * f;
		}

		if (i1 > 0.0f)
		{
			Vec2 pos1 = bodyB.getPosition();
			
			pos1.x -= dx * i1 * f;
			pos1.y -= dy * i1 * f;
		}
	}

	public int compareTo(Object o){
		return compareDepth((Contact)o);
	}
}
