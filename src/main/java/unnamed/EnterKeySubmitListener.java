/*
 * Pressing Enter passes the list's current selection index to the dialog's selectFrameAt; all
 * other keys are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeySubmitListener extends KeyAdapter {
	final FrameListDialog dialog;

	EnterKeySubmitListener(FrameListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyPressed(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			this.dialog.selectFrameAt(this.dialog.frameList.getSelectedIndex());
		}
	}
}
