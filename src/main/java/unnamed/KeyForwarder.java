/*
 * Forwards each key event, whether typed, pressed or released, unfiltered to the target view's
 * queueInputEvent.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class KeyForwarder implements KeyListener {

	final CanvasView target;

	KeyForwarder(CanvasView target) {
		this.target = target;
	}
	@Override public void keyTyped(KeyEvent e) {
		target.queueInputEvent((InputEvent) e);
	}

	@Override public void keyPressed(KeyEvent e) {
		target.queueInputEvent((InputEvent) e);
	}

	@Override public void keyReleased(KeyEvent e) {
		target.queueInputEvent((InputEvent) e);
	}

}
