package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * Keeps the server launcher's log scrolled to its newest line while the user has not scrolled up.
 */
class ScrollBarAutoScroll implements AdjustmentListener {
	final ServerLauncher owner;
	private final JScrollBar scrollBar;

	ScrollBarAutoScroll(ServerLauncher owner, JScrollBar scrollBar) {
		this.owner = owner;
		this.scrollBar = scrollBar;
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		// While the user drags the bar, it is left where it is.
		if (owner.visible && !e.getValueIsAdjusting()) {
			scrollBar.setValue(scrollBar.getMaximum());
		}
	}
}
