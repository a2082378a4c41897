/*
 * Turns a drag into a rectangle: setAnchor stores the start, and finishSelection, which needs an
 * anchor set first, normalises anchor and end point into bounds and clears the anchor.
 */
package unnamed;

import java.awt.Point;

public class DragSelection {
	private Point anchor;
	private IntRect bounds = new IntRect();

	public Point getAnchor() {
		return anchor;
	}

	public void clearAnchor() {
		anchor = null;
	}

	public void setAnchor(Point anchor) {
		this.anchor = new Point(anchor);
	}

	public void finishSelection(Point corner) {
		updateBounds(anchor, corner);
		anchor = null;
	}

	/**
	 * Example: anchor (10,5) and corner (3,8) give left 3, top 5, right 10, bottom 8.
	 */
	private void updateBounds(Point first, Point second) {
		bounds.left = Math.min(first.x, second.x);
		bounds.top = Math.min(first.y, second.y);
		bounds.right = Math.max(first.x, second.x);
		bounds.bottom = Math.max(first.y, second.y);
	}

	public IntRect getBounds() {
		return bounds;
	}
}
