/*
 * Shows the given popup menu at the mouse position when a press or release is the platform's popup
 * trigger. Both events are checked because Swing platforms differ on which one carries the
 * trigger. Showing at the event's x and y places the menu relative to the clicked component.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupMouseListener extends MouseAdapter {
	final HardwareDetailsAction owner;
	private final JPopupMenu popupMenu;

	PopupMouseListener(HardwareDetailsAction outterThis, JPopupMenu popupMenu) {
		super();
		this.owner = outterThis;
		this.popupMenu = popupMenu;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showPopupIfTriggered(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopupIfTriggered(e);
	}

	private void showPopupIfTriggered(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
