/*
 * Lets the Enter key confirm the color list's current selection by passing it to the list owner's
 * onItemChosen; other keys do nothing.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ChooserEnterKeyListener extends KeyAdapter {
	ChooserEnterKeyListener(ColorList paramColorList) {
		this.owner = paramColorList;
	}

	final ColorList owner;

	@Override
	public void keyPressed(KeyEvent paramKeyEvent) {
		if (paramKeyEvent.getKeyCode() == KeyEvent.VK_ENTER)
			this.owner.owner.onItemChosen(this.owner.getSelectedValue());
	}
}
