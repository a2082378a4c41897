/*
 * Zooms a canvas view on mouse-wheel turns, recentring on the world point under the cursor,
 * clamped to ±1,000,000. When the negated rotation is positive, the offset then shifts by the gap
 * between that point and the one now under the cursor.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class ViewWheelListener implements MouseWheelListener {
	final CanvasView view;

	ViewWheelListener(CanvasView view) { 
		this.view = view;
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		Point p = view.toWorldPoint(e.getPoint());
		int rotation = -e.getWheelRotation();
		view.zoomBy(rotation);

		int extent = 1000000;
		p.x = MathUtils.clampInt(p.x, -extent, extent);
		p.y = MathUtils.clampInt(p.y, -extent, extent);

		view.centerOn(p.x, p.y);
		if(rotation > 0) {
			Point q = view.toWorldPoint(e.getPoint());
			view.offset.x += p.x - q.x;
			view.offset.y += p.y - q.y;
			view.updateViewport();
		}
	}

}
