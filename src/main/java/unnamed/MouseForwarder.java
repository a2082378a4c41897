/*
 * Forwards every mouse listener callback to the CanvasView's input queue. Entering the component
 * also requests focus first, so keyboard input follows the pointer.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class MouseForwarder implements MouseListener {
	final CanvasView target;
	
	MouseForwarder(CanvasView component){
		this.target = component;
	}

	public void mousePressed(MouseEvent e) {
		target.queueInputEvent(e);
	}

	public void mouseClicked(MouseEvent e) {
		target.queueInputEvent(e);
	}

	public void mouseReleased(MouseEvent e) {
		target.queueInputEvent(e);
	}

	public void mouseEntered(MouseEvent e) {
		target.requestFocus();
		target.queueInputEvent(e);
	}

	public void mouseExited(MouseEvent e) {
		target.queueInputEvent(e);
	}
}
