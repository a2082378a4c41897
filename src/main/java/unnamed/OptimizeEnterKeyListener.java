/*
 * A key listener on the polygon-optimise dialog that calls the dialog's applyAndClose when Enter
 * is pressed; other keys do nothing.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OptimizeEnterKeyListener extends KeyAdapter {
	final OptimizePolygonDialog owner;
	
	OptimizeEnterKeyListener (OptimizePolygonDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void keyPressed (KeyEvent event) {
		if (event.getKeyCode () == KeyEvent.VK_ENTER)
			owner.applyAndClose ();
	}
}
