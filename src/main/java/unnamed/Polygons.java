package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Geometry helpers for polygons and line segments.
 *
 */
public class Polygons {

    /**
     * Computes an approximation of the area of a polygon using the cross product.
     */
    public static float area(Vec2[] polygon) {
        // Fewer than two points yields 1 rather than 0; a two-point "polygon" yields the segment
        // length rather than an area.
        int num = polygon.length;
        if (num < 2) return 1;
        if (num == 2) {
            Vec2 vec = polygon[0].minus(polygon[1]);
            return vec.length();
        }

        // Each edge's cross product is taken in absolute value, so this is not the signed shoelace
        // area: for a convex polygon containing the origin it matches the true area, otherwise it
        // overestimates.
        float area = 0;
        int j = 0;
        // j starts at 0, so the first pair is (last, first) and the loop walks backward through
        // every edge exactly once.
        for (int i = num - 1; i >= 0; --i) {
            area += Math.abs(polygon[i].cross(polygon[j]));
            j = i;
        }

        // Halved because each cross product is twice a triangle's area. For the unit square (0,0),
        // (1,0), (1,1), (0,1), only the two edges away from the origin give 1 each, so the result
        // is 1.
        return 0.5f * area;
    }

    /**
     * Estimates the compactness of a polygon based on the
     * ratio between its area and its moment of inertia.
     */
    public static float compactness(Vec2[] polygon) {
        int num = polygon.length;
        // Fewer than two points returns 1; a polygon whose cross products are all zero divides by
        // zero and yields NaN.
        if (num < 2) return 1;

        float sum1 = 0;
        float sum2 = 0;
        // j starts at the last index, so the first pair is (first, last) and every edge is visited
        // once.
        int j = num - 1;
        for (int i = 0; i < num; ++i) {
            Vec2 v1 = polygon[i];
            Vec2 v2 = polygon[j];
            float c = Math.abs(v1.cross(v2));
            // This is the standard second-moment term for the triangle (origin, v1, v2), weighted
            // by its doubled area c.
            sum1 += c * (v1.x * (v1.x + v2.x) + v1.y * (v1.y + v2.y) + v2.x * v2.x + v2.y * v2.y);
            sum2 += c;
            j = i;
        }

        // sum1 / (6 * sum2) is the moment per unit of doubled area; the factor 4 scales that
        // result.
        return 4 * (sum1 / (6.0f * sum2));
    }

    /**
     * Positive when p, q, r turn counter-clockwise, negative when clockwise, zero when collinear.
     */
    private static float orientation(Vec2 p, Vec2 q, Vec2 r) {
        // This is twice the signed area of triangle pqr. For p = (0,0), q = (1,0), r = (0,1) it
        // gives 1*1 - 0*0 = 1, a counter-clockwise turn.
        return (q.x - p.x) * (r.y - p.y) - (q.y - p.y) * (r.x - p.x);
    }

    /**
     * Computes the convex hull of a point sequence in the plane,
     * using a double-ended queue of hull vertices.
     * @param points The point set to process.
     * @return An array of vertices representing the convex hull.
     */
    public static Vec2[] convexHull(Vec2[] points) {
        int num = points.length;
        // The deque grows in both directions from the middle, so 2n+1 slots leave room for one
        // push per point at each end. At least three points are required, or indexing points[2]
        // throws.
        Vec2[] hull = new Vec2[2 * num + 1];
        // a is the bottom and b the top of the deque, with hull[a] == hull[b] always holding the
        // most recently added point.
        int a = num - 2;
        // For num = 5 the array has 11 slots, a starts at 3 and b at 6. Each later point moves a
        // down and b up by at most one net, so a stays at or above 1 and b at or below 8.
        int b = a + 3;
        hull[a] = hull[b] = points[2];
        // The first three points are seeded so the deque is counter-clockwise; collinear first
        // points fall into the else branch.
        boolean flag = orientation(points[0], points[1], points[2]) > 0;
        if (flag) {
            hull[a + 1] = points[0];
            hull[a + 2] = points[1];
        } else {
            hull[a + 1] = points[1];
            hull[a + 2] = points[0];
        }
        // Points are taken in the given order, and each is tested only against the current ends of
        // the deque, never against the whole point set.
        for (int i = 3; i < num; ++i) {
            // A point strictly left of both end edges is inside the current hull and is skipped.
            if ((orientation(hull[a], hull[a + 1], points[i]) > 0)
                    && (orientation(hull[b - 1], hull[b], points[i]) > 0)) {
                continue;
            }
            while (orientation(hull[a], hull[a + 1], points[i]) <= 0) ++a;
            hull[--a] = points[i];
            while (orientation(hull[b - 1], hull[b], points[i]) <= 0) --b;
            hull[++b] = points[i];
        }

        // The result excludes the duplicated top entry hull[b], giving b - a distinct vertices.
        Vec2[] result = new Vec2[b-a];
        // The copy starts at the bottom, so result[0] is the most recently added hull point.
        System.arraycopy(hull, a, result, 0, result.length);
        return result;
    }

    /**
     * Simplifies the polygon by removing vertices that are no further
     * than rdpTolerance away from the line defined by the two
     * surrounding vertices.
     * @param rdpTolerance The maximum distance of a vertex from
     * to the line defined by its surrounding vertices determining
     * whether it should be removed.
     * @param vertices The vertices to consider.
     * @return A new Vec2[] containing the vertices that were not removed.
     */
    public static Vec2[] simplify(float rdpTolerance, Vec2[] vertices) {
        // Inputs with fewer than three vertices are returned as the same array, not a copy.
        if (vertices.length < 3) return vertices;
        // reduceVertices treats the input as an open chain, so the wrap-around ends are checked
        // separately below.
        Vec2[] result = reduceVertices(rdpTolerance, vertices);

        // See if we have extraneous vertices at the beginning and end.
        if (result.length > 2) {
            Vec2[] polygon = new Vec2[3];

            // The triple (last, first, second) decides whether the first vertex is needed once the
            // ring is closed. reduceVertices always keeps both ends of a triple, so only its
            // middle can be dropped.
            polygon[0] = result[result.length-1];
            polygon[1] = result[0];
            polygon[2] = result[1];
            // A result of length 2 means the middle vertex of the triple lies within tolerance of
            // its neighbours' line and is dropped.
            if (reduceVertices(rdpTolerance, polygon).length == 2) {
                Vec2[] tmp = new Vec2[result.length-1];
                System.arraycopy(result, 1, tmp, 0, tmp.length);
                result = tmp;
            }

            // The length is checked again because the first pass may have removed a vertex.
            if (result.length > 2) {
                // This triple (second to last, last, first) does the same for the last vertex,
                // using the array as already shortened by the first test.
                polygon[0] = result[result.length-2];
                polygon[1] = result[result.length-1];
                polygon[2] = result[0];
                if (reduceVertices(rdpTolerance, polygon).length == 2) {
                    Vec2[] tmp = new Vec2[result.length-1];
                    System.arraycopy(result, 0, tmp, 0, tmp.length);
                    result = tmp;
                }
            }
        }

        return result;
    }

    private static Vec2[] reduceVertices(float rdp_tolerance, Vec2[] vertices) {
        int num = vertices.length;
        // Any non-empty input takes the path below and is returned as a new array.
        if (num == 0) return vertices;

        // Clear points that are too near together.
        float rdp_tolerance_sqr = rdp_tolerance * rdp_tolerance;
        Vec2[] tempArr = new Vec2[num];
        // includedArr marks which compacted points survive; only indices below j are used.
        int[] includedArr = new int[num];

        int j = 0, i = 1, lastKept = 0;
        tempArr[j++] = vertices[0];
        for (; i<num; ++i) {
            // A point is compared with the last kept point, not its immediate predecessor, so a
            // run of small steps collapses until the accumulated distance reaches the tolerance.
            if (vertices[i].distanceSquared(vertices[lastKept]) < rdp_tolerance_sqr) {
                continue;
            }
            // With tolerance 1 and points at x = 0, 0.5, 0.9, 1.2 on one line, 0.5 and 0.9 are
            // within distance 1 of 0 and are skipped, and 1.2 is kept.
            tempArr[j++] = vertices[i];
            lastKept = i;
        }

        // The final vertex is always kept so the chain keeps its endpoint, even when it lies
        // within tolerance of the previous kept one.
        if (lastKept < num-1) {
            tempArr[j++] = vertices[num-1];
        }

        // Both ends of the compacted chain are marked first; Douglas-Peucker only ever adds
        // interior points.
        includedArr[j-1] = 1;
        includedArr[0] = 1;

        // Douglas-Peucker runs on the compacted chain, so includedArr indices refer to tempArr,
        // not to vertices.
        douglasPeucker(rdp_tolerance, tempArr, 0, j-1, includedArr);

        int total = 0;
        for (i = 0; i< j; ++i) {
            if (includedArr[i] != 0) ++total;
        }

        Vec2[] output = new Vec2[total];
        i = 0; j = 0;
        // total counts the marked entries, so this stops as soon as the last one is copied.
        while (j < total) {
            if (includedArr[i] != 0) {
                output[j++] = tempArr[i];
            }
            ++i;
        }

        return output;
    }

    /**
     * Marks in include the point between i and j that lies farthest from segment (points[i],
     * points[j]) when it is beyond tolerance, then repeats on both halves. Marks at i and j are
     * left to the caller.
     */
    private static void douglasPeucker(float rdpTolerance, Vec2[] points, int i, int j, int[] include) {
        // With no point strictly between i and j there is nothing to test.
        if (j <= i+1) return;

        int marker = i;
        // Starting at 0 means a point exactly on the chord is never chosen, and equal distances
        // keep the earlier point as marker.
        float maxDistance = 0;
        float rdp_tolerance_sqr = rdpTolerance * rdpTolerance;

        Vec2 A = points[i];
        Vec2 B = points[j];
        Vec2 distVec = B.minus(A);
        float distVecSqrd = distVec.dot(distVec);

        for (int k = i+1; k<j; ++k) {
            Vec2 AP = points[k].minus(A);
            float t = AP.dot(distVec);
            float distance2;

            // t <= 0 means the projection falls before A, so the distance is measured to A.
            if (t <= 0) {
                distance2 = points[k].distanceSquared(A);
            } else {
                // t >= |AB|^2 means the projection lies past B. When A == B, distVecSqrd is 0, so
                // this branch or the previous one always applies and the division below is never
                // reached.
                if (distVecSqrd <= t) {
                    distance2 = points[k].distanceSquared(B);
                } else {
                    // For A = (0,0), B = (4,0) and P = (1,3): t = 4, |AB|^2 = 16, c = 0.25, the
                    // foot is (1,0) and distance2 = 9.
                    float c = t/distVecSqrd;
                    Vec2 d = A.plus(distVec.scaled(c));
                    distance2 = points[k].distanceSquared(d);
                }
            }

            // Written as a negation so that a NaN distance also replaces the maximum.
            if (!(distance2 <= maxDistance)) {
                maxDistance = distance2;
                marker = k;
            }
        }

        // Distances are compared squared, which avoids square roots; recursion splits at the
        // farthest point.
        if (maxDistance > rdp_tolerance_sqr) {
            include[marker] = 1;
            douglasPeucker(rdpTolerance, points, i, marker, include);
            douglasPeucker(rdpTolerance, points, marker, j, include);
        }
    }

    /**
     * Tells whether p lies within the bounds of the segment (q, r), assuming the three points are collinear.
     */
    private static boolean onSegment(Vec2 p, Vec2 q, Vec2 r) {
        // The x extent is used unless the segment is vertical, in which case the y extent is used.
        // This is valid only because the points are assumed collinear.
        if (q.x != r.x) {
            // Both bounds are inclusive, so an endpoint of the segment counts as on it.
            return (q.x <= p.x && p.x <= r.x)
                || (q.x >= p.x && p.x >= r.x);
        } else {
            return (q.y <= p.y && p.y <= r.y)
                || (q.y >= p.y && p.y >= r.y);
        }
    }

    /**
     * Returns true if the polygon turns both clockwise and counter-clockwise along its corners,
     * i.e. if it is concave.
     * @param polygon the polygon to check for convexity
     * @return true if the polygon is concave; false otherwise
     */
    public static boolean isConcave (Vec2[] polygon) {
        int concavity = 0;
        int numPoints = polygon.length;
        if (numPoints < 3) {
            return false;
        }
        // The wrap-around indices make the last two steps test the turns at the last vertex and at
        // vertex 0.
        for (int i = 0; i < numPoints; i++) {
            int incIndex = (i + 1) % numPoints;
            int decIndex1 = (i + 2) % numPoints;
            // Cross product of edges (i -> i+1) and (i+1 -> i+2); its sign gives the turn
            // direction at vertex i+1.
            double CrossProduct =
                (double) ((polygon[incIndex].x - polygon[i].x) * (polygon[decIndex1].y - polygon[incIndex].y))
                    - (polygon[incIndex].y - polygon[i].y) * (polygon[decIndex1].x - polygon[incIndex].x);
            // Turns with magnitude up to 1e-5 count as straight and set neither bit.
            if ((CrossProduct < 0) && ((-0.00001f > CrossProduct) || (CrossProduct > 0.00001f))) {
                concavity |= 1;
            } else if ((CrossProduct > 0) && ((-0.00001f > CrossProduct) || (CrossProduct > 0.00001f))) {
                concavity |= 2;
            }
            // Bit 1 marks a clockwise turn and bit 2 a counter-clockwise one; seeing both means
            // the polygon is concave.
            if (concavity == 3) {
                // For (0,0), (2,0), (1,1), (2,2), (0,2), the turn at (2,0) gives +2 and the turn
                // at (1,1) gives -2, so this returns true on the second step.
                return true;
            }
        }
        // Both branches return false; a polygon whose turns are all one way or all straight is
        // reported as not concave.
        if (concavity != 0) {
            return false;
        }
        return false;
    }

    private static int lowestPointIndex(Vec2[] poly) {
        // An empty array throws here. The loop starts at index 0, which only compares poly[0] with
        // itself.
        float lowX = poly[0].x;
        float lowY = poly[0].y;
        int lowI = 0;

        for (int i = 0; i < poly.length; ++i) {
            Vec2 pPt = poly[i];
            // Among equally low points, the one with the largest x wins.
            if (pPt.y < lowY || (pPt.y == lowY && pPt.x > lowX) ) {
                lowX = pPt.x;
                lowY = pPt.y;
                lowI = i;
            }
        }

        return lowI;
    }

    /**
     * Returns true if the vertices are given in a counter-clockwise winding; otherwise returns
     * false.
     * @param polygon the polygon to check for winding
     * @return true if the polygon is counterclockwise; false otherwise
     */
    public static boolean isCounterClockwise(Vec2[] polygon) {
        // the logic here is to find the lowest point, then
        // check the three points to see how they turn, CW or CCW; CCW indicates positive
        int lowI = lowestPointIndex(polygon);
        // An empty polygon makes lowestPointIndex throw before this line.
        int length = polygon.length;
        // wrap the neighbour indices around the ends of the array
        int lowerI = (lowI - 1 + length) % length;
        int upperI = (lowI + 1) % length;

        Vec2 lower = polygon[lowerI];
        Vec2 lowPoint = polygon[lowI];
        Vec2 upper = polygon[upperI];

        // Twice the signed area of the triangle at the extreme vertex. That vertex is convex, so
        // its sign gives the winding of the whole polygon; collinear points give 0, which reports
        // clockwise.
        float cross = lower.cross(lowPoint) + lowPoint.cross(upper) + upper.cross(lower);
        // For the triangle (0,0), (1,0), (0,1), the tie on y goes to (1,0). The sum is 0 + 1 + 0 =
        // 1, so it reports counter-clockwise.
        if (cross > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Changes the vertex order to counter-clockwise if required.
     */
    public static Vec2[] toCounterClockwise(Vec2[] polygon) {
        // Reversal makes a new array; a polygon already counter-clockwise is returned as the same
        // instance.
        if (polygon.length > 0 && !isCounterClockwise(polygon)) {
            Vec2[] temp = new Vec2[polygon.length];
            for (int i = 0; i < polygon.length; i++) {
                temp[temp.length-i-1] = polygon[i];
            }
            polygon = temp;
        }
        return polygon;
    }

    /**
     * Winding is normalised before simplifying so the output is counter-clockwise.
     */
    public static Vec2[] simplifyOriented(float rdp_tolerance, Vec2[] vertices) {
        Vec2[] vec = toCounterClockwise(vertices);
        return simplify(rdp_tolerance, vec);
    }

    public static boolean containsPoint(Vec2[] polygon, float x, float y) {
        int num = polygon.length;
        // Crossing-number test: an odd number of edge crossings to the left of (x, y) means the
        // point is inside.
        if (num <= 2) return false;
        int i;
        boolean  oddNodes=false ;

        // Starting from the last vertex makes the first edge the closing one, from polygon[num-1]
        // to polygon[0].
        float lastX = polygon[num - 1].x;
        float lastY = polygon[num - 1].y;
        float currentX, currentY;

        // Walk the edges of the polygon
        for (i = 0; i < num; i++) {
            Vec2 p = polygon[i];
            currentX = p.x;
            currentY = p.y;
            // Horizontal edges never count as crossings.
            if (currentY == lastY) {
                lastX = currentX;
                lastY = currentY;
                continue;
            }

            float leftX;
            // leftX becomes the smaller x of the edge's two endpoints.
            if (currentX < lastX) {
                // The point lies at or right of the whole edge, so a leftward ray from it cannot
                // cross this edge.
                if (x >= lastX) {
                    lastX = currentX;
                    lastY = currentY;
                    continue;
                }
                leftX = currentX;
            } else {
                if (x >= currentX) {
                    lastX = currentX;
                    lastY = currentY;
                    continue;
                }
                leftX = lastX;
            }

            float test1, test2;
            if (currentY < lastY) {
                // The half-open range [minY, maxY) prevents a shared vertex from being counted
                // twice.
                if (y < currentY || y >= lastY) {
                    lastX = currentX;
                    lastY = currentY;
                    continue;
                }
                // The point lies left of the edge's whole x range, so the crossing is certain
                // without interpolating.
                if (x < leftX) {
                    oddNodes = !oddNodes;
                    lastX = currentX;
                    lastY = currentY;
                    continue;
                }
                test1 = x - currentX;
                test2 = y - currentY;
            } else {
                if (y < lastY || y >= currentY) {
                    lastX = currentX;
                    lastY = currentY;
                    continue;
                }
                if (x < leftX) {
                    oddNodes = !oddNodes;
                    lastX = currentX;
                    lastY = currentY;
                    continue;
                }
                test1 = x - lastX;
                test2 = y - lastY;
            }

            // Compares the point's x offset with the edge's x at height y, both measured from the
            // edge's lower endpoint.
            if (test1 < (test2 / (lastY - currentY) * (lastX - currentX))) {
                oddNodes = !oddNodes;
            }
            lastX = currentX;
            lastY = currentY;
        }

        // For the unit square and (0.5, 0.5), only the edge at x = 1 toggles oddNodes, through the
        // x < leftX shortcut, so the result is true.
        if (oddNodes) return true;
        return false;
    }

    public static boolean isSimple(Vec2[] vertices) {
        // Fewer than three vertices give an empty set, so they report true.
        return findIntersectingEdges(vertices).size() == 0;
    }

    /**
     * Returns a set which contains the indices of currently intersecting edges {i, j}.
     * @param vertices Input vertices to process.
     * @return A set containing information regarding which edges intersect.
     */
    public static Set findIntersectingEdges(Vec2[] vertices) {
        // Raw set of Integer edge indices; edge i runs from vertex i to vertex i+1, and the last
        // edge wraps to vertex 0.
        Set result = new HashSet();
        if (vertices.length < 3) return result;

        VectorPair[] edges = new VectorPair[vertices.length];
        for (int i = 0; i < edges.length-1; ++i) {
            edges[i] = new VectorPair(vertices[i], vertices[i + 1]);
        }
        edges[edges.length-1] = new VectorPair(vertices[vertices.length-1], vertices[0]);

        // The last edge is only ever the second member of a pair, so each unordered pair is tested
        // once.
        for (int i = 0; i < edges.length-1; ++i) {
            VectorPair edge0 = edges[i];

            VectorPair edge1 = edges[i+1];
            // Adjacent edges always share one point, so only a collinear overlap (result 2) counts
            // as an intersection.
            if (Polygons.segmentIntersection(
                edge0.first, edge0.second, edge1.first, edge1.second) > 1) {
                // Both edge indices are added; the set drops repeats when an edge meets several
                // others.
                result.add(i);
                result.add(i+1);
            }

            for (int j = i+2; j < edges.length; ++j) {
                edge1 = edges[j];
                int intersections = Polygons.segmentIntersection(
                    edge0.first, edge0.second, edge1.first, edge1.second);
                // The first and last edges also share vertex 0, so a single-point hit between them
                // is ignored.
                if (intersections > 0  && (intersections != 1 || i != 0 || j != edges.length-1)) {
                    result.add(i);
                    result.add(j);
                }
            }
        }

        return result;
    }

    /**
     * Returns the distance from p to the segment (start, end).
     */
    public static float distanceToSegment(Vec2 start, Vec2 end, Vec2 p) {
        // A degenerate segment is treated as a point.
        if (start.x == end.x && start.y == end.y) return start.distance(p);

        float dx = end.x - start.x;
        float dy = end.y - start.y;

        float ax = p.x - start.x;
        float ay = p.y - start.y;

        // The projection falls before start, so the nearest point is start.
        if ((ax*dx + ay*dy) < 0) return MathUtils.sqrt(ax * ax + ay * ay);

        float bx = p.x - end.x;
        float by = p.y - end.y;

        // The projection falls past end, so the nearest point is end.
        if ((bx*dx + by*dy) > 0) return MathUtils.sqrt(bx * bx + by * by);

        // Perpendicular distance: the cross product magnitude divided by the segment length.
        return Math.abs(dx * ay - dy * ax) / MathUtils.sqrt(dx * dx + dy * dy);
    }

    /**
     * Holds the ray parameter from the latest successful circleIntersectionDistance call; it is
     * shared static state, and is not updated when the call returns NaN.
     */
    public static float lastT;
    public static float circleIntersectionDistance(Vec2 c, Vec2 d,
        Vec2 o, float radius) {
        float dx = d.x;
        float dy = d.y;
        float ox = c.x - o.x;
        float oy = c.y - o.y;
        // Solves |ox + d t|^2 = radius^2 as a quadratic. All coefficients are negated, which
        // leaves the roots unchanged.
        float a = radius*radius - dx*dx - dy*dy;
        float b = -2f * (ox*dx + oy*dy);
        float c2 = -(ox*ox + oy*oy);
        float det = b*b-4f*a*c2;
        // NaN compares unequal to everything, itself included, so callers must test the result
        // with Float.isNaN.
        if (det < 0) return Float.NaN;

        float sqrt = MathUtils.sqrt(det);
        float t1 = (-b + sqrt)/(2f*a);
        float t2 = (-b - sqrt)/(2f*a);
        // Picks the smallest non-negative root. When both roots are negative, t2 is chosen and
        // rejected below.
        float t = t1 < 0 ? t2 : (t2 < 0 ? t1 : t1 < t2 ? t1 : t2);
        if (t < 0) return Float.NaN;

        float x = ox + dx*t;
        float y = oy + dy*t;
        // Returns the angle of the hit point around the circle centre o, in degrees.
        float ret =  MathUtils.atan2Degrees(y, x);
        lastT = t;
        return ret;
    }

    /**
     * Same computation as circleIntersectionDistance, but the result goes into hit and no static
     * state is touched; both fields are set to NaN on a miss.
     */
    public static void circleIntersection(Vec2 c, Vec2 d, Vec2 o, float radius, HitResult hit) {
        float dx = d.x;
        float dy = d.y;
        float ox = c.x - o.x;
        float oy = c.y - o.y;
        float a = radius * radius - dx * dx - dy * dy;
        float b = -2f * (ox * dx + oy * dy);
        float c2 = -(ox*ox + oy*oy);
        float det = b * b - 4f * a * c2;
        if (det < 0) {
            hit.angle = Float.NaN;
            hit.t = Float.NaN;
        } else {
            float sqrt = MathUtils.sqrt(det);
            float t1 = (-b + sqrt) / (2f * a);
            float t2 = (-b - sqrt) / (2f * a);
            float t = t1 < 0 ? t2 : (t2 < 0 ? t1 : t1 < t2 ? t1 : t2);
            if (t < 0) {
                hit.angle = Float.NaN;
                hit.t = Float.NaN;
            } else {
                float x = ox + dx * t;
                float y = oy + dy * t;
                hit.angle = MathUtils.atan2Degrees(y, x);
                hit.t = t;
            }
        }
    }

    // Scratch memory for not allocating every function call.
    private static final Vec2 scratchA = new Vec2();
    /**
     * Shared static scratch space makes segmentIntersection not thread-safe, and its output points
     * are discarded.
     */
    private static final Vec2 scratchB = new Vec2();

    /**
     * Determines whether, and if so where, two line segments intersect.
     * @return An integer denoting whether or not the line segments intersect, and if so, how.
     * <ul><li>0 - The line segments do not intersect</li>
     * <li>1 - The line segments intersect in a single point.</li>
     * <li>2 - The line segments are collinear and overlap</li></ul>
     */
    public static int segmentIntersection(Vec2 p0, Vec2 p1, Vec2 p2, Vec2 p3) {
        return segmentIntersectionPoints(p0, p1, p2, p3, scratchA, scratchB);
    }

    /**
     * Determines whether and where two line segments (p0, p1) and (p2, p3) intersect. Returns an
     * integer denoting whether or not the line segments intersect, and if so, how. The points of
     * intersection are written to intersectionPointA and intersectionPointB.
     * @return
     * <ul><li>0 - The line segments do not intersect</li>
     * <li>1 - The line segments intersect in a single point, stored in intersectionPointA.</li>
     * <li>2 - The line segments are collinear and overlap. intersectionPointA and intersectionPointB
     * hold the ends of the overlapping part.</li></ul>
     */
    public static int segmentIntersectionPoints(Vec2 p0, Vec2 p1, Vec2 p2, Vec2 p3,
        Vec2 intersectionPointA, Vec2 intersectionPointB) {

        float p0x = p0.x;
        float p0y = p0.y;
        float p1x = p1.x;
        float p1y = p1.y;
        float p2x = p2.x;
        float p2y = p2.y;
        float p3x = p3.x;
        float p3y = p3.y;

        float s1_x, s1_y;
        float s2_x, s2_y;
        s1_x = p1x - p0x;
        s1_y = p1y - p0y;
        s2_x = p3x - p2x;
        s2_y = p3y - p2y;
        // Cross product of the two directions; the general branch below divides by it.
        float s1s2 = s1_x * s2_y - s1_y * s2_x;

        float s, t;
        float ex = p0x - p2x;
        float ey = p0y - p2y;
        float seb = s1_x * ey - s1_y * ex;
        // Near-zero denominator: the segments are parallel or collinear.
        if (Math.abs(s1s2) < 1e-08f) {
            // Both cross products must be exactly zero for collinearity; parallel but offset
            // segments return 0.
            if (seb == 0 && (s2_x * ey - s2_y * ex) == 0) {
                // Collinear
                float s1sq = s1_x * s1_x + s1_y * s1_y;
                float s2sq = s2_x * s2_x + s2_y * s2_y;
                // Both segments are single points, and they meet only if the points are equal.
                if (s1sq == 0 && s2sq == 0) {
                    //zero length segments
                    if (p0.equals(p2)) {
                        intersectionPointA.set(p0);
                        return 1;
                    }
                    return 0;
                } else if (s1sq == 0) {
                    //p0 is a dud
                    if (onSegment(p0, p2, p3)) {
                        intersectionPointA.set(p0);
                        return 1;
                    }
                    return 0;
                } else if (s2sq == 0) {
                    //p2 is a dud
                    if (onSegment(p2, p0, p1)) {
                        intersectionPointA.set(p2);
                        return 1;
                    }
                    return 0;
                }

                float p1ex = p1x - p2x;
                float p1ey = p1y - p2y;

                // project p0 and p1 onto the second segment along whichever axis it spans
                if (s2_x != 0f) {
                    // s and t are the positions of p0 and p1 along p2->p3, where 0 is p2 and 1 is
                    // p3.
                    s = ex / s2_x;
                    t = p1ex / s2_x;
                } else {
                    s = ey / s2_y;
                    t = p1ey / s2_y;
                }
                if (s > t) {
                    //s and t should be the parameters of where p0 and p1 respectively intersect s2
                    float tmp = s;
                    s = t;
                    t = tmp;
                }
                // The projected intervals do not overlap.
                if (s > 1f || t < 0f) {
                    return 0;
                }
                // Clamping to [0, 1] trims the range to the part that lies on the second segment.
                if (s < 0) {
                    s = 0;
                }
                if (t > 1) {
                    t = 1;
                }

                // The overlap has shrunk to a single shared endpoint.
                if (s == t) {
                    intersectionPointA.set(p2x + s2_x * s, p2y + s2_y * s);
                    return 1;
                }


                // For p0 (0,0), p1 (2,0), p2 (1,0), p3 (3,0): s = -0.5 and t = 0.5 are clamped to
                // 0 and 0.5, so the overlap runs from (1,0) to (2,0).
                intersectionPointA.set(p2x + s2_x * s, p2y + s2_y * s);
                intersectionPointB.set(p2x + s2_x * t, p2y + s2_y * t);
                return 2;
            }
            return 0; // Parallel lines
        }
        // s is the parameter on the second segment and t the parameter on the first; the point is
        // computed from the first segment.
        s = (s1_x * ey - s1_y * ex) / s1s2;
        // The bounds are inclusive, so segments touching at an endpoint return 1; adjacent polygon
        // edges always do.
        if (s < 0 || s > 1) {
            return 0; // No collision
        }
        t = (s2_x * ey - s2_y * ex) / s1s2;
        if (t < 0 || t > 1) {
            return 0; // No collision
        }
        // Collision detected
        intersectionPointA.set(p0x + (t * s1_x), p0y + (t * s1_y));
        return 1;
    }
}
