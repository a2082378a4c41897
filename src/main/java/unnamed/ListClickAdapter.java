/*
 * Handles mouse clicks for a view editor: a left click on an existing row of the view canvas shows
 * the canvas's selected item.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ListClickAdapter extends MouseAdapter {
	final ViewEditorDialog owner;

	ListClickAdapter(ViewEditorDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			int index = this.owner.viewCanvas.locationToIndex(e.getPoint());

			// locationToIndex can return -1 or an index past the model's end when the click misses
			// the rows, so those clicks are ignored.
			if (index >= 0 && index < this.owner.viewCanvas.getModel().getSize()) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					this.owner.showView(this.owner.viewCanvas.getSelectedItem());
				}
			}
		}
	}
}
