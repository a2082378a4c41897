package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * When another edit layer is chosen, marks the editor so its visible luons are rebuilt for that
 * layer.
 */
class LayerSelectionListener implements ItemListener {
	final LayerPanel panel;

	LayerSelectionListener(LayerPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent event) {
		// One selection change fires a DESELECTED and a SELECTED event, so acting on SELECTED
		// marks dirty once.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			panel.context.dirty = true;
		}
	}
}
