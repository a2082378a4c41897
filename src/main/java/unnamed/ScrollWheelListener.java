/*
 * Forwards a wheel event to each listener on the owner's log scroll pane, then updates the owner's
 * visible flag. Scrolling up clears the flag. Scrolling down sets it only when the bar is at its
 * end, for example value 80 + visible amount 20 == maximum 100.
 */
package unnamed;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;

class ScrollWheelListener implements MouseWheelListener {
	final ServerLauncher owner;
	private final JScrollBar scrollBar;

	ScrollWheelListener(ServerLauncher owner, JScrollBar scrollBar) {
		this.owner = owner;
		this.scrollBar = scrollBar;
	}

	public void mouseWheelMoved(MouseWheelEvent evt) {
		MouseWheelListener[] listeners = owner.logScroll.getMouseWheelListeners();
		for (MouseWheelListener listener : listeners) {
			listener.mouseWheelMoved(evt);
		}
		if (evt.getWheelRotation() < 0)
			owner.visible = false;
		else {
			owner.visible = scrollBar.getValue() + scrollBar.getVisibleAmount() == scrollBar.getMaximum();
		}
	}
}
