package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener4 extends KeyAdapter {
	final Frame2 owner;
	
	EnterKeyListener4 (Frame2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void keyPressed (KeyEvent event) {
		// Only Enter submits; other keys fall through.
		if (event.getKeyCode () == KeyEvent.VK_ENTER)
			owner.applyAndClose ();
	}
}
