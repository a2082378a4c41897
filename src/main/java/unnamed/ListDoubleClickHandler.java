/*
 * Turns a double click on a ColorList into a choice: the clicked item is scrolled into view and
 * then passed to the list owner's onItemChosen.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListDoubleClickHandler extends MouseAdapter {
	
	final ColorList list;
	
	ListDoubleClickHandler(final ColorList list) {
		super();
		this.list = list;
	}
	
	@Override
	public void mouseClicked(final MouseEvent mouseEvent) {
		if (mouseEvent.getClickCount() == 2) {
			final int locationToIndex = list.locationToIndex(mouseEvent.getPoint());
			// locationToIndex gives -1 for an empty list, and that case is ignored.
			if (locationToIndex >= 0) {
				final Object valueAt = list.getModel().getElementAt(locationToIndex);
				list.ensureIndexIsVisible(locationToIndex);
				list.owner.onItemChosen(valueAt);
			}
		}
	}
}
