package unnamed;

/**
 * Separating-axis contact solver. All scratch storage is static and shared, so the methods that
 * use it are synchronized; raycast uses only locals.
 */
public class ContactSolver {
	//region Local Variables
	private static final Vec2[] vectorPool;
	private static final Matrix2 scratchMatrix;
	private static final Vec2 scratchA, scratchB;
	/**
	 * One entry per candidate axis, kept in step with vectorPool by index.
	 */
	private static final float[] separations;
	/**
	 * Output of projectRange; read right after each call, before the next call overwrites it.
	 */
	private static float minProjection, maxProjection;
	/**
	 * clipSupportPoints writes one projection per vertex, so a polygon can have at most 2048
	 * vertices.
	 */
	private static final float[] projections;
	private static final Vec2[] clipOutA, clipOutB;
	//endregion

	//region Initialization
	static {
		// Though this is big, it is allocated only once.
		vectorPool = new Vec2[4096];

		// Candidate axes are 1 + vecA.length + vecB.length + up to 2 edge directions, and that
		// total must stay within 4096.
		for (int ix = 0; ix< vectorPool.length; ix++) {
			vectorPool[ix] = new Vec2();
		}

		scratchMatrix = new Matrix2(0f);
		scratchA = new Vec2();
		scratchB = new Vec2();
		separations = new float[4096];

		projections = new float[2048];

		// Each holds up to two support points; clipSegments may swap the two entries in place.
		clipOutA = new Vec2[2];
		clipOutB = new Vec2[2];
	}
	//endregion

	//region Contact Calculation
	/**
	 * Finds the separating axis of two moving polygons and the distance along it
	 * until they touch.
	 *
	 * @return the axis and distance, or null if the polygons do not meet
	 */
	public synchronized static Keyframe computeContact(Vec2[] vecA, Vec2 offsetA, Vec2 centerA, Matrix2 xformA, 
	                                                   Vec2[] vecB, Vec2 offsetB, Vec2 centerB, Matrix2 xformB, 
	                                                   float maxSeparation) {
		// Returns early only when both shapes have fewer than two points; a single point against a
		// polygon still runs the test.
		if (vecA.length < 2 && vecB.length < 2)
			return null;

		scratchMatrix.set(xformA); // transS transA
		scratchMatrix.multiply(xformB); // transS transB transA

		Matrix2 tranForm = scratchMatrix;
		scratchA.set(offsetA.x - offsetB.x, offsetA.y - offsetB.y);
		scratchA.transformTransposedInPlace(xformB); // make relative to B at origin S
		Vec2 sepA = scratchA;

		scratchB.set(centerA.x - centerB.x, centerA.y - centerB.y);
		scratchB.transformTransposedInPlace(xformB); // make relative to B at origin S
		Vec2 sepB = scratchB;

		int count = 0;

		// Skips the movement axis when the centres nearly coincide: squared length 1e-5, or a
		// length of about 0.0032.
		if (sepB.dot(sepB) > 0.00001f) {
			// insert axis perpendicular to the relative movement
			Vec2 axis = vectorPool[count];
			axis.x = -sepB.y; axis.y = sepB.x;

			separations[count] = separationAlong(vecA, vecB, axis, sepA, sepB, tranForm, maxSeparation);
			// 1.0E8 is separationAlong's "never touch" value; one such axis is enough to rule out
			// contact, so the search stops.
			if (separations[count]== 1.0E8f)
				return null;

			count += 1;
		}

		int previous;
		if (vecA.length > 1) {
			// Starting from the last vertex makes the first edge the closing edge, from last to
			// first.
			previous = vecA.length - 1;
			Vec2 vertexPrev, vertexCurr;

			for (int ix = 0; ix< vecA.length; ix++) {
				vertexPrev = vecA[previous];
				vertexCurr = vecA[ix];

				// insert axes perpendicular to edges of A
				Vec2 axis = vectorPool[count];
				// Perpendicular of the edge, not normalized; its length equals the edge length.
				// Edge (0,0)->(1,0) gives (0,1).
				axis.x = vertexPrev.y - vertexCurr.y;
				axis.y = vertexCurr.x - vertexPrev.x;
				axis.transformInPlace(tranForm); // put axis in S frame

				separations[count] = separationAlong(vecA, vecB, axis, sepA, sepB, tranForm, maxSeparation);
				if (separations[count] == 1.0E8f)
					return null;

				previous = ix;
				count++;
			}
		}

		if (vecB.length > 1) {
			previous = vecB.length - 1;
			Vec2 vertexPrev, vertexCurr;

			for (int ix = 0; ix< vecB.length; ++ix) {
				vertexPrev = vecB[previous];
				vertexCurr = vecB[ix];

				// insert axes perpendicular to edges of B
				Vec2 axis = vectorPool[count];
				// B's vertices are already in the B frame, so these axes need no transform.
				axis.x = vertexPrev.y - vertexCurr.y;
				axis.y = vertexCurr.x - vertexPrev.x;

				separations[count] = separationAlong(vecA, vecB, axis, sepA, sepB, tranForm, maxSeparation);
				if (separations[count] == 1.0E8f)
					return null;

				previous = ix;
				count++;
			}
		}

		// A two-point shape is a segment, so its own direction is also a candidate axis.
		if (vecA.length == 2) {
			// insert edge direction of A
			Vec2 axis = vectorPool[count];
			axis.x = vecA[1].x - vecA[0].x;
			axis.y = vecA[1].y - vecA[0].y;
			axis.transformInPlace(tranForm); // put edge direction in S frame
			separations[count] = separationAlong(vecA, vecB, axis, sepA, sepB, tranForm, maxSeparation);
			if (separations[count] == 1.0E8f)
				return null;

			count++;
		}

		if (vecB.length == 2) {
			// insert edge direction of B
			Vec2 axis = vectorPool[count];
			axis.x = vecB[1].x - vecB[0].x;
			axis.y = vecB[1].y - vecB[0].y;
			separations[count] = separationAlong(vecA, vecB, axis, sepA, sepB, tranForm, maxSeparation);
			if (separations[count] == 1.0E8f)
				return null;

			count++;
		}

		Keyframe bestSeparation = pickBest(vectorPool, separations, count);
		if (bestSeparation == null)
			return null;

		// check we are pointing the right direction
		Vec2 separationDelta = bestSeparation.position;
		separationDelta.transformInPlace(xformB); // put back in W frame

		// centroid builds a new vector, so transforming it leaves the vertex arrays untouched.
		Vec2 localCenter = centroid(vecA);
		localCenter.transformInPlace(xformA);
		localCenter.addInPlace(offsetA);
		Vec2 otherCenter = centroid(vecB);
		otherCenter.transformInPlace(xformB);
		otherCenter.addInPlace(offsetB);

		localCenter.subtractInPlace(otherCenter);
		// Flips the axis so it points from B's centre toward A's centre.
		if (separationDelta.dot(localCenter) < 0f)
			separationDelta.negate();
		return bestSeparation;
	}

	/**
	 * Plain vertex average; an empty array gives 0/0, which is NaN.
	 */
	private static Vec2 centroid(Vec2[] vecs) {
		float sumX = 0f, sumY = 0f;
		int count = vecs.length;
		Vec2 points;
		for (int ix = 0, len = count; ix<len; ++ix) {
			points = vecs[ix];
			sumX += points.x;
			sumY += points.y;
		}

		return new Vec2(sumX/count, sumY/count);
	}

	/**
	 * Needs at least one point. The first point sets both bounds, so each later point only has to
	 * test min, then max.
	 */
	private static void projectRange(Vec2[] points, Vec2 axis) {
		minProjection = points[0].dot(axis);
		maxProjection = minProjection;

		float currentProjection;
		Vec2 point;
		for (int ix = 1, length = points.length; ix < length; ix++) {
			point = points[ix];

			currentProjection = point.dot(axis);
			if (currentProjection < minProjection)
				minProjection = currentProjection;
			else if (currentProjection > maxProjection)
				maxProjection = currentProjection;
		}
	}
	//endregion

	//region Minimum Translation Vector (MTV)
	/**
	 * Given a convex clip edge, find the shortest offset along that edge to make
	 * the shapes separate.
	 *
	 *
	 * @param vecA Points in frame A
	 * @param vecB Points in frame B
	 * @param axis Normal to clip edge
	 * @param offset A is offset from B by this amount
	 * @param travel_dir Direction that edge is sweeping
	 * @param tranform Transformation from A coords to B coords
	 * @param maxSep Max initial separation
	 * @return Edge translation till contact. 1.0E8 if no contact.
	 */
	private static float separationAlong(Vec2[] vecA, Vec2[] vecB, Vec2 axis, 
	                                     Vec2 offset, Vec2 travel_dir, Matrix2 tranform, 
	                                     float maxSep) {
		// put axis in frame B
		float xT = axis.x, yT = axis.y;
		axis.transformTransposedInPlace(tranform); // put axis in B frame

		// The axis is changed in place above; xT and yT hold its A-frame value so it can be
		// restored for B.
		projectRange(vecA, axis); float minA = minProjection, maxA = maxProjection;
		// put axis back in frame A
		axis.x = xT; axis.y = yT;

		projectRange(vecB, axis); float minB = minProjection, maxB = maxProjection;

		// account for different frames
		float offsetPrj = offset.dot(axis);
		// Shifts A's interval by the projected offset so both intervals lie on the same line.
		minA += offsetPrj; maxA += offsetPrj;

		// check if already separated
		float sepAB = minA-maxB, sepBA = minB-maxA;
		// A positive gap on either side means the shapes are already apart along this axis.
		if (sepAB > 0f || sepBA > 0f) {
			// we are already apart: need relative speed
			float speed = travel_dir.dot(axis);
			// With a gap and almost no closing speed, they never meet along this axis.
			if (Math.abs(speed) < 1.0e-7f)
				return 1.0E8f;

			// Example: A=[2,3], B=[0,1], speed -0.5 gives sepAB=1, sepBA=-3, so hitAB=2 and
			// hitBA=6; the later code picks hit 2.
			float hitAB = -sepAB/speed, hitBA = sepBA/speed;
			if (hitAB>hitBA) {
				float temp = hitAB;
				hitAB = hitBA; hitBA = temp;
			}

			// Takes the earlier crossing if it lies ahead, otherwise the later one.
			float hit = hitAB > 0f ? hitAB : hitBA;
			// contact outside the region of interest
			if (hit<0f || hit> maxSep)
				return 1.0E8f;

			// hit is our distance to the contact point on the edge
			return hit;
		}

		// Overlapping: both values are <= 0, and the one nearest zero is the shallowest
		// penetration, in unnormalized axis units.
		return Math.max(sepAB, sepBA);
	}

	/**
	 * Positive separations are compared raw. If none are positive, every pooled axis is normalized
	 * in place and its value is divided by its length before comparing.
	 */
	private static Keyframe pickBest(Vec2[] vecs, float[] separations, int count) {
		int maxIx = -1;
		float pickedValue = 0f;

		float value;
		for (int ix = 0; ix < count; ix++) {
			value = separations[ix];
			if (value> pickedValue) {
				maxIx = ix;
				pickedValue = value;
			}
		}

		if (maxIx == -1) {
			// no positive separation: compare lengths along normalized axes
			for (int ix = 0; ix< count; ix++) {
				float l = vecs[ix].normalize();
				separations[ix] /= l;

				// pickedValue starts at 0, so this makes sure the first axis is taken when every
				// value is negative.
				if (separations[ix]> pickedValue || maxIx == -1) {
					maxIx = ix;
					pickedValue = separations[ix];
				}
			}
		}

		Vec2 vector = vecs[maxIx];
		vector = vector.normalized();

		return new Keyframe(vector, pickedValue);
	}
	//endregion

	//region Contact List (Manifold)
	private static Vec2 closestPointOnSegment(Vec2 rhs, Vec2 a, Vec2 b) {
		float dX = rhs.x - a.x;
		float dY = rhs.y - a.y;
		float dXbX = b.x - a.x;
		float dYbY = b.y - a.y;

		// Parameter along a->b, clamped to the segment. a=(0,0), b=(2,0), rhs=(3,1) gives 6/4=1.5,
		// clamped to 1, so the result is (2,0).
		float t = MathUtils.clamp((dX * dXbX + dY * dYbY)/(dXbX * dXbX + dYbY * dYbY), 0f, 1f);
		return new Vec2(a.x + dXbX * t, a.y + dYbY * t);
	}

	/**
	 * Moves a local point to world coordinates, then pushes it dist along travel_dir, but only
	 * when dist is positive.
	 */
	private static Vec2 offsetPoint(Vec2 point, Vec2 offset, Vec2 travel_dir, Matrix2 transform, float dist) {
		Vec2 temp = point.transformed(transform);

		temp.addInPlace(offset);

		if (dist > 0f) {
			temp.x += travel_dir.x * dist; temp.y += travel_dir.y * dist;
		}

		return temp;
	}

	/**
	 * Collects up to two points of a polygon that lie furthest along the
	 * negative axis, moved into world space.
	 *
	 * @return number of points written to out
	 */
	private static int clipSupportPoints(float axisX, float axisY,
	                                     float maxSep,
	                                     Vec2[] vecs,
	                                     Vec2 offset,
	                                     Vec2 travel_dir,
	                                     Matrix2 transform,
	                                     Vec2[] out) {
		// Brings the axis into the polygon's vertex frame with the same (a,c)/(b,d) product that
		// raycast uses.
		float transformAxisX = axisX *transform.a+axisY *transform.c;
		float transformAxisY = axisX *transform.b+axisY *transform.d;

		float bestProjection = vecs[0].dotWith(transformAxisX, transformAxisY);
		projections[0] = bestProjection;

		float projection;
		for (int ix = 1, len = vecs.length; ix< len; ++ix) {
			projection = projections[ix] = vecs[ix].dotWith(transformAxisX, transformAxisY);
			if (projection < bestProjection)
				bestProjection = projection;
		}

		int num = 0;
		Vec2 vec;
		for (int ix = 0, length = vecs.length; ix< length; ix++) {
			// Collects vertices within 0.1 of the lowest projection, in vertex order, stopping at
			// two.
			if (projections[ix]< bestProjection + 0.1f) {
				vec = vecs[ix];
				out[num] = offsetPoint(vec, offset, travel_dir, transform, maxSep);
				if (++num == 2)
					return num;
			}
		}

		return num;
	}

	/**
	 * May reorder _a and _b in place so that index 0 is the lower point across the edge.
	 */
	private static int clipSegments(Vec2 edge,
	                                Vec2[] _a, int num1,
	                                Vec2[] _b, int num2,
	                                Vec2[] out1,
	                                Vec2[] out2) {
		int out = 0;

		if (num1 == 0 || num2 == 0)
			return 0;

		// A single support point on each side gives exactly one contact pair.
		if (num1 == 1 && num2 == 1) {
			out1[out]= _a[0];
			out2[out]= _b[0];
			return ++out;
		}

		// get direction across edge
		float eX = -edge.y, eY = edge.x;
		float projA0 = _a[0].dotWith(eX, eY), projA1 = projA0;
		float projB0 = _b[0].dotWith(eX, eY), projB1 = projB0;

		Vec2 temp;
		float temp2;
		if (num1 == 2) {
			projA1 = _a[1].dotWith(eX, eY);
			if (projA1 < projA0) {
				// y0 should be bottom point
				temp2 = projA1;
				projA1 = projA0; projA0 = temp2;
				// maintain correct relation between points and their projection so
				// we can return the right points later
				temp = _a[0]; _a[0] = _a[1]; _a[1]= temp;
			}
		}

		if (num2 == 2) {
			projB1 = _b[1].dotWith(eX, eY);
			if (projB1 < projB0) {
				// y0 should be bottom point
				temp2 = projB1;
				projB1 = projB0; projB0 = temp2;
				// maintain correct relation between points and their projection so
				// we can return the right points later
				temp = _b[0]; _b[0] = _b[1]; _b[1]=temp;
			}
		}

		// The intervals across the edge are disjoint, so there is nothing to pair.
		if (projA0> projB1 || projB0> projA1) // no overlap to clip
			return out;

		if (projA0 > projB0 || (projA0 == projB0 && _a[1]==null)) {
			// project a's first point onto b
			out1[out]= _a[0];
			out2[out]= closestPointOnSegment(_a[0], _b[0], _b[1]);
			++out;
		} else {
			// project b's first point onto a
			out1[out]= closestPointOnSegment(_b[0], _a[0], _a[1]);
			out2[out]= _b[0];
			++out;
		}

		// A second pair appears only when both sides are segments with distinct end projections.
		if (projA1 != projA0 && projB1 != projB0) {
			// clip the second points
			if (projA1 < projB1) {
				out1[out] = _a[1];
				out2[out] = closestPointOnSegment(_a[1], _b[0], _b[1]);
			} else {
				out1[out] = closestPointOnSegment(_b[1], _a[0], _a[1]);
				out2[out] = _b[1];
			}

			++out;
		}

		return out;
	}

	/**
	 * Computes the contact points of two polygons along the given separation,
	 * using clipping.
	 *
	 * @return number of contact points written to resultA and resultB
	 */
	public synchronized static int collideClipped(Vec2[] vecA, Vec2 offsetA, Vec2 centerA, Matrix2 xformA,
	                                              Vec2[] vecB, Vec2 offsetB, Vec2 centerB, Matrix2 xformB,
	                                              Keyframe separation,
	                                              Vec2[] resultA,
	                                              Vec2[] resultB) {
		Vec2 point = separation.position;

		// resultA and resultB must hold at least two entries.
		Vec2[] vClipA = clipOutA;
		int numA = clipSupportPoints(point.x, point.y, separation.time, vecA, offsetA, centerA, xformA, vClipA);
		Vec2[] vClipB = clipOutB;
		// B is searched along the negated axis so that each side picks its face toward the other.
		int numB = clipSupportPoints(-point.x, -point.y, separation.time, vecB, offsetB, centerB, xformB, vClipB);

		return clipSegments(point, vClipA, numA, vClipB, numB, resultA, resultB);
	}
	//endregion

	//region Raycasting
	/**
	 * Casts the segment from point1 to point2 against a convex polygon.
	 *
	 * @return the entry normal and fraction along the segment, or null if the
	 * segment misses the polygon
	 */
	public static Keyframe raycast(Vec2[] vecs, Vec2 offset, Matrix2 transform, Vec2 point1, Vec2 point2, float lowerBound, float upperBound) {
		int length = vecs.length;
		if (length < 2)
			return null;
		
		Vec2 normal = null;

		// transform to local coords
		float startX = point1.x - offset.x, startY = point1.y - offset.y;
		float dirX = point2.x - point1.x, dirY = point2.y - point1.y;
		float tempX, tempY;

		// The start point and direction are both mapped into the polygon's local frame.
		tempX = startX * transform.a + startY * transform.c;
		tempY = startX * transform.b + startY * transform.d;
		startX = tempX;
		startY = tempY;

		tempX = dirX * transform.a + dirY * transform.c;
		tempY = dirX * transform.b + dirY * transform.d;
		dirX = tempX;
		dirY = tempY;

		int previous = vecs.length - 1;
		Vec2 previousP, currentP;
		for (int ix = 0; ix < vecs.length; ix++) {
			previousP = vecs[previous];
			currentP = vecs[ix];
			// project points onto edge normal: facing or not
			// edge projections: 0, edgeNX, edgeNY. because of ray, this is only valid
			// function of origin->t for hit on line.
			// we keep track of max negative hit, and min positive hit. if, on one edge,
			// the negative one is past the positive one then the point cannot appear
			// inside this shape

			float edgeNX = currentP.y-previousP.y;
			float edgeNY = -(currentP.x-previousP.x); // outward facing unnormalized edge normal
			// projection of vector to edge0 on normal.
			float pointProj = (previousP.x-startX) *edgeNX + (previousP.y-startY) *edgeNY;
			float deltaProj = dirX *edgeNX + dirY *edgeNY;

			// Travel parallel to this edge: the ray misses if the start lies on the outer side.
			if (Math.abs(deltaProj) < 0.00000001f) { // moving parallel to edge normal
				// we want numerically significant projections to be in/out. a delta
				// proj of zero means the travel is parallel to the edge: ignore sign
				if (pointProj < 0f)
					return null; // definitely outside
			} else {
				float t = pointProj / deltaProj; //projection in units of ray length. not a projection!
				
				// Entering edges raise lowerBound and record that edge's normal, mapped back with
				// the transposed matrix entries.
				if (deltaProj < 0f) { // entering: we want the last enter
					if (t > upperBound)
						return null;
					else if (t> lowerBound) {
						lowerBound = t;
						// A zero-length edge gives l == 0 and is left unscaled.
						float l = MathUtils.sqrt(edgeNX * edgeNX + edgeNY * edgeNY);
						
						if (l != 0f) {
							edgeNX /= l; edgeNY /= l;
						}
						
						if (normal == null)
							normal = new Vec2();
						normal.set(edgeNX * transform.a + edgeNY * transform.b, 
						           edgeNX * transform.c + edgeNY * transform.d);
					}
				} else {
					// leaving: we want the first leave
					// is first leave behind start?
					if (t < lowerBound)
						return null;
					else if (t < upperBound)
						upperBound = t;
				}
			}

			previous = ix;
		}

		// normal stays null if no entering edge raised lowerBound.
		return new Keyframe(normal, lowerBound);
	}
	//endregion
}
