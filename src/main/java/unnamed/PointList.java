package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses must set points through setList or setPoints before any other call.
 */
public abstract class PointList implements PointSource {
	protected List points;

	/**
	 * add a point to the list if it is not already there
	 * 
	 * @param idx
	 * @param pt
	 * @return true if the point was added ( it did not eist)
	 */
	public boolean addUnique(int idx, Vec2 pt) {
		// Exact float equality is used, so points that differ only slightly both count as unique.
		for (Iterator iter = points.iterator(); iter.hasNext();) {
			Vec2 vec = (Vec2) iter.next();
			if ((vec.x == pt.x) && (vec.y == pt.y))
				return false;
		}
		points.add(idx, pt);
		return true;
	}

	/**
	 * get point by index . if it is negative or not less than size , return null
	 * .
	 * 
	 * @param idx -
	 *            index of point
	 * @return Vec2
	 */
	public Vec2 getPoint(int idx) {
		if ((idx < 0) || (idx >= size()))
			return null;
		return (Vec2) points.get(idx);
	}

	/**
	 * copy this into an array
	 * 
	 * @return Vec2
	 */
	public Vec2[] toArray() {
		return (Vec2[]) points.toArray(new Vec2[points.size()]);
	}

	public List copyList() {
		return new ArrayList(points);
	}

	public int size() {
		return points.size();
	}

	/**
	 * remove point by index number
	 * 
	 * @param idx
	 * @return true if the point existed.
	 */
	public boolean removePoint(int idx) {
		if ((idx < 0) || (idx >= points.size()))
			return false;
		points.remove(idx);
		return true;
	}

	/**
	 * set the points to a collection of this one
	 * 
	 * @param pts -
	 *            points
	 */
	public void setPoints(Vec2[] pts) {
		// The array is copied into a new list, but the Vec2 objects themselves are shared, not
		// copied.
		List temp = new ArrayList(pts.length);
		for (int ii = 0; ii < pts.length; ii++) {
			temp.add(pts[ii]);
		}
		setList(temp);
	}

	/**
	 * set the points to a collection of this one
	 * 
	 * @param pts -
	 *            points
	 */
	public void setList(List pts) {
		// The list given is kept, not copied, so later changes by the caller show up here.
		points = pts;
	}

	/**
	 * reverse the sequence of points
	 */
	public void reverse() {
		Collections.reverse(points);
	}

	/**
	 * find the nearest point to pt;
	 * 
	 * @param pt -
	 *            to search from :)
	 * @param radius -
	 *            search radius.. careful,
	 * @return -1 no point is found
	 */
	public int findNearest(Vec2 pt, float radius) {
		int minidx = -1;
		Vec2 temp;
		float dist2;
		// The squared radius is compared so no square root is needed; radius 3 allows squared
		// distances up to 9.
		float mindist2 = radius * radius;
		for (int ii = 0; ii < points.size(); ii++) {
			temp = (Vec2) points.get(ii);
			dist2 = temp.distanceSquared(pt);
			// Using <= lets a later point at an equal distance replace an earlier one.
			if (dist2 <= mindist2) {
				mindist2 = dist2;
				minidx = ii;
			}
		}
		return minidx;
	}

	/**
	 * Moves the points in place, which also affects any arrays or lists sharing the same Vec2
	 * objects.
	 */
	public void translate(int x, int y) {
		for (Iterator iter = points.iterator(); iter.hasNext();) {
			Vec2 pt = (Vec2) iter.next();
			pt.x += x;
			pt.y += y;
		}
	}

}
