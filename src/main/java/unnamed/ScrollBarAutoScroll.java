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
	private int lastMaximum;
	private int lastValue;

	ScrollBarAutoScroll(ServerLauncher owner, JScrollBar scrollBar) {
		this.owner = owner;
		this.scrollBar = scrollBar;
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		// While the user drags the bar, it is left where it is.
		if (!e.getValueIsAdjusting()) {
			int max = scrollBar.getMaximum();
			int value = scrollBar.getValue();
			// The user moved the bar (no new lines): follow again only once it is at the bottom.
			if (max == lastMaximum && value != lastValue) {
				// At the bottom when value plus the visible part reaches the maximum: 80 + 20 >=
				// 100.
				owner.visible = value + scrollBar.getVisibleAmount() >= max;
			}
			// Kept so the next event can tell new lines, a changed maximum, from a user move.
			lastMaximum = max;
			lastValue = value;
			if (owner.visible) {
				scrollBar.setValue(max);
			}
		}
	}
}
