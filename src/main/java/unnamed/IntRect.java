package unnamed;

import java.awt.Point;
import java.util.Collection;

/**
 * An axis-aligned rectangle of whole units: left and top are the smaller x and y, right and
 * bottom the larger ones.
 */
public class IntRect {
	/** Reads and writes bounds as minX, minY, maxX and maxY attributes. */
	public static final BotProvider CONVERTER = new BoundsSerializer();

	public int left;
	public int top;
	public int right;
	public int bottom;

	/** An empty rectangle at the origin. */
	public IntRect() {
	}

	/**
	 * The values are stored as given and not reordered, so callers keep left <= right and top <=
	 * bottom.
	 */
	public IntRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public IntRect(IntRect other) {
		this(other.left, other.top, other.right, other.bottom);
	}

	/** The smallest rectangle holding all the given rectangles; none gives an empty one. */
	public IntRect(IntRect[] rects) {
		// No rectangles leaves all four bounds at zero.
		if (rects.length == 0) {
			return;
		}
		set(rects[0]);
		for (int i = 1; i < rects.length; i++) {
			left = Math.min(left, rects[i].left);
			top = Math.min(top, rects[i].top);
			right = Math.max(right, rects[i].right);
			bottom = Math.max(bottom, rects[i].bottom);
		}
	}

	/** The smallest rectangle holding all the given points (Vec2); none gives an empty one. */
	public IntRect(Collection points) {
		// Every element must be a Vec2, or toArray throws ArrayStoreException.
		this((Vec2[]) points.toArray(new Vec2[points.size()]));
	}

	/** The smallest rectangle holding all the given points, rounded outwards. */
	public IntRect(Vec2[] points) {
		if (points.length == 0) {
			return;
		}
		// Float.MIN_VALUE is the smallest positive float, not the most negative, hence
		// -Float.MAX_VALUE for the maxima.
		float minX = Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;
		for (int i = 0; i < points.length; i++) {
			minX = Math.min(minX, points[i].x);
			minY = Math.min(minY, points[i].y);
			maxX = Math.max(maxX, points[i].x);
			maxY = Math.max(maxY, points[i].y);
		}
		// Rounding outwards keeps every point inside: points (0.5, 1.2) and (2.1, 3.0) give 0, 1,
		// 3, 3.
		left = (int) Math.floor(minX);
		top = (int) Math.floor(minY);
		right = (int) Math.ceil(maxX);
		bottom = (int) Math.ceil(maxY);
	}

	public void set(IntRect other) {
		left = other.left;
		top = other.top;
		right = other.right;
		bottom = other.bottom;
	}

	/**
	 * The bounds are stored as given and not reordered.
	 */
	public void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/** Sets this to the box spanned by two opposite corners, rounded outwards. */
	public void setFromCorners(Vec2 a, Vec2 b) {
		// Taking min and max first lets a and b be either pair of opposite corners.
		left = (int) Math.floor(Math.min(a.x, b.x));
		top = (int) Math.floor(Math.min(a.y, b.y));
		right = (int) Math.ceil(Math.max(a.x, b.x));
		bottom = (int) Math.ceil(Math.max(a.y, b.y));
	}

	/** Moves the rectangle by the given offset. */
	public void translate(int dx, int dy) {
		// Both edges move together, so width and height are unchanged.
		left += dx;
		right += dx;
		top += dy;
		bottom += dy;
	}

	/** Shrinks this to the area it shares with other; with none in common it becomes empty. */
	public void intersectWith(IntRect other) {
		left = Math.max(left, other.left);
		top = Math.max(top, other.top);
		right = Math.min(right, other.right);
		bottom = Math.min(bottom, other.bottom);
		// These clamps keep width and height from going negative: [0,0,5,5] with [8,8,10,10]
		// becomes [8,8,8,8].
		if (right < left) {
			right = left;
		}
		if (bottom < top) {
			bottom = top;
		}
	}

	public int getWidth() {
		return right - left;
	}

	public int getHeight() {
		return bottom - top;
	}

	/** True when the two rectangles share some area; touching edges do not count. */
	public boolean intersects(IntRect other) {
		// For example, [0,0,5,5] and [5,0,10,5] meet only along x = 5 and give false.
		return left < other.right && other.left < right && top < other.bottom && other.top < bottom;
	}

	/** True when the box from (boxLeft, boxTop) to (boxRight, boxBottom) shares some area with this. */
	public boolean intersectsBox(int boxLeft, int boxTop, int boxRight, int boxBottom) {
		return left < boxRight && boxLeft < right && top < boxBottom && boxTop < bottom;
	}

	/** True when the point lies inside or on the edge. */
	public boolean containsPoint(float x, float y) {
		// Unlike intersects, all edges are inclusive, so a point exactly on right or bottom
		// counts.
		return x >= left && x <= right && y >= top && y <= bottom;
	}

	/** True when the circle reaches into this rectangle. */
	public boolean intersectsCircle(float x, float y, float radius) {
		// Clamping the centre gives the nearest point in the rectangle; a centre inside gives
		// distance 0 and always intersects.
		float nearestX = Math.max(left, Math.min(x, right));
		float nearestY = Math.max(top, Math.min(y, bottom));
		float dx = x - nearestX;
		float dy = y - nearestY;
		// Comparing squares avoids a square root; a circle just touching an edge counts.
		return dx * dx + dy * dy <= radius * radius;
	}

	/** The centre, in whole units. */
	public Point getCenter() {
		// Integer division truncates toward zero: left -3 and right 0 give a centre x of -1.
		return new Point((left + right) / 2, (top + bottom) / 2);
	}

	/** The four corners, clockwise from left, top. */
	public Vec2[] getCorners() {
		return new Vec2[] { new Vec2(left, top), new Vec2(right, top), new Vec2(right, bottom),
			new Vec2(left, bottom) };
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof IntRect)) {
			return false;
		}
		IntRect other = (IntRect) obj;
		return left == other.left && top == other.top && right == other.right && bottom == other.bottom;
	}

	public int hashCode() {
		// Uses the same four fields as equals, so equal rectangles hash alike.
		return ((left * 31 + top) * 31 + right) * 31 + bottom;
	}

	public String toString() {
		return "IntRect[" + left + ", " + top + ", " + right + ", " + bottom + "]";
	}
}
