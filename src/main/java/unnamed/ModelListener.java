package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the left list of a ListEditorPanel showing the names of its model, refreshed whenever the
 * model's list is replaced.
 */
class ModelListener implements PropertyChangeListener {
	final ListEditorPanel owner;

	ModelListener(ListEditorPanel owner) {
		this.owner = owner;
	}

	/**
	 * Other properties are ignored. The names are read from the model's items, not from the event.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if ("model".equals(event.getPropertyName())) {
			this.owner.leftList.setListData(this.owner.model.items.toArray(new String[this.owner.model.items.size()]));
		}
	}
}
