package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener5 extends KeyAdapter {
	EnterKeyListener5(ColorList paramColorList) {
		this.owner = paramColorList;
	}

	final ColorList owner;

	@Override
	public void keyPressed(KeyEvent paramKeyEvent) {
		// Key code 10 is the Enter key in AWT.
		if (paramKeyEvent.getKeyCode() == 10)
			this.owner.owner.onItemChosen(this.owner.getSelectedValue());
	}
}
