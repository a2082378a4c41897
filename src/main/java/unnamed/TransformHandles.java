package unnamed;

import java.awt.Point;
import java.util.Collection;
import java.util.Iterator;

/**
 * Handles around the selected luons: a press inside their box starts a drag that moves them, and
 * dragging with shift held turns them about the box's centre. The transform is relative to the
 * press and is read while dragging.
 */
class TransformHandles {
	/** Half the side of the square drawn at each corner, in map units. */
	private static final int HANDLE_SIZE = 3;

	/** The box around the attached luons, or null when none are attached. */
	private IntRect box;

	/** Where the current drag began, or null when no drag is under way. */
	private Point anchor;

	private Transform transform = new Transform();

	/**
	 * Puts the handles around the given luons' boxes.
	 */
	public void attach(Collection luons) {
		// An empty collection leaves box null, so no press will start a drag.
		box = null;
		for (Iterator i = luons.iterator(); i.hasNext();) {
			IntRect rect = ((BaseWidget) i.next()).getRect();
			if (box == null) {
				box = new IntRect(rect);
			} else {
				box = new IntRect(new IntRect[] { box, rect });
			}
		}
	}

	/**
	 * Starts a drag when the point lies in the handles' box.
	 */
	public void press(Point point, boolean rotate) {
		if (box != null && box.containsPoint(point.x, point.y)) {
			anchor = new Point(point);
			transform = new Transform();
		}
	}

	public boolean isActive() {
		return anchor != null;
	}

	/**
	 * Moves by the distance from the press, or with rotate set turns by the angle swept about the
	 * box's centre.
	 */
	public void drag(Point point, boolean rotate) {
		if (anchor == null) {
			return;
		}
		// The transform is rebuilt from the anchor every time, so it holds the total since the
		// press, not a step.
		transform = new Transform();
		if (rotate) {
			Point center = box.getCenter();
			double from = Math.atan2(anchor.y - center.y, anchor.x - center.x);
			double to = Math.atan2(point.y - center.y, point.x - center.x);
			// The angle is not wrapped. A 20 degree turn across the negative x axis can come out
			// as -340, which is the same rotation.
			transform.rotate = (float) Math.toDegrees(to - from);
		} else {
			// For example, a press at (10, 10) dragged to (15, 7) gives (5, -3).
			transform.position = new Vec2(point.x - anchor.x, point.y - anchor.y);
		}
	}

	public Transform getTransform() {
		return transform;
	}

	/**
	 * Ends any drag; the handles stay attached.
	 */
	public void reset() {
		anchor = null;
		transform = new Transform();
	}

	/**
	 * Outlines the box and marks its corners.
	 */
	public void draw() {
		if (box == null) {
			return;
		}
		GlDraw.setColor(isActive() ? RgbaColor.YELLOW : RgbaColor.WHITE);
		GlDraw.outlineRect(box);
		int[] xs = { box.left, box.right };
		int[] ys = { box.top, box.bottom };
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				// Each corner square is 6 map units on a side.
				GlDraw.outlineRectBetween(xs[i] - HANDLE_SIZE, ys[j] - HANDLE_SIZE, xs[i] + HANDLE_SIZE,
						ys[j] + HANDLE_SIZE);
			}
		}
	}
}
