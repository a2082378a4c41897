/*
 * Forwards key and mouse events and render calls from the canvas to the editor that
 * gameFrame.getCurrentEditor() returns at the moment of each call. Switching the current editor
 * therefore redirects input and drawing.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.lwjgl.LWJGLException;

class GameInputHandler extends CanvasView {
	final ErrorLog gameFrame;

	public GameInputHandler(ErrorLog gameFrame) throws LWJGLException {
		this.gameFrame = gameFrame;
	}
	
	@Override
	public void handleKey(KeyEvent e) {
		gameFrame.getCurrentEditor().handleKey(e);
	}
	
	@Override
	public void handleMouse(MouseEvent e, Point temp) {
		gameFrame.getCurrentEditor().handleMouse(e, temp);
	}
	
	@Override
	public void render() {
		gameFrame.getCurrentEditor().render();
	}
}
