/*
 * Flags focus as pending on the owner panel on every key press, and ignores key releases and typed
 * characters.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class UuidKeyListener implements KeyListener {
	
	final UuidInputPanel owner;
	
	UuidKeyListener(UuidInputPanel owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent arg0) {
		owner.focusPending = true;
	}

	@Override
	public void keyReleased(KeyEvent arg0) {
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
	}

}
