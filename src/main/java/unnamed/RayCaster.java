package unnamed;

/**
 * Casts a ray segment against the outline of a shape.
 */
class RayCaster
{
	/**
	 * Returns the fraction along from-to at which the segment first crosses an edge of the shape,
	 * or limit when no edge is crossed before limit. The ray is taken into the shape's local frame
	 * the same way the shapes' own point tests do.
	 */
	public static float castFraction(Vec2 from, Vec2 to, ConcaveCollisionGrid shape, float limit)
	{
		Vec2 p = shape.getPosition();
		Matrix2 m = shape.getShape();
		float fx = from.x - p.x;
		float fy = from.y - p.y;
		float tx = to.x - p.x;
		float ty = to.y - p.y;
		// Maps the start into the shape's frame with the matrix; r is the ray's extent there.
		float ax = fx * m.a + fy * m.c;
		float ay = fx * m.b + fy * m.d;
		float rx = tx * m.a + ty * m.c - ax;
		float ry = tx * m.b + ty * m.d - ay;

		Vec2[] vs = shape.getVertices();
		float best = limit;
		for (int i = 0; i < vs.length; i++)
		{
			Vec2 s = vs[i];
			// Wraps around so the last vertex joins the first.
			Vec2 e = vs[(i + 1) % vs.length];
			float ex = e.x - s.x;
			float ey = e.y - s.y;
			float denom = rx * ey - ry * ex;
			// Parallel edges are never crossed.
			if (denom == 0)
				continue;
			float qx = s.x - ax;
			float qy = s.y - ay;
			// t is the fraction along the ray, u the fraction along the edge.
			float t = (qx * ey - qy * ex) / denom;
			float u = (qx * ry - qy * rx) / denom;
			// A hit needs t between 0 and the best so far and u within the edge, so the nearest
			// crossing wins.
			if (t >= 0 && t < best && u >= 0 && u <= 1)
				best = t;
		}
		return best;
	}
}
