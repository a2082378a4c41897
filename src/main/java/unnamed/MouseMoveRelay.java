/*
 * Forwards every mouse drag and move event unchanged to the target view's input queue, handling
 * both alike.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class MouseMoveRelay implements MouseMotionListener {
	final CanvasView target;

	MouseMoveRelay(CanvasView target) {
		this.target = target;
	}

	public void mouseDragged(MouseEvent e) {
		target.queueInputEvent(e);
	}

	public void mouseMoved(MouseEvent e) {
		target.queueInputEvent(e);
	}
}
