/*
 * Re-runs the owner's filter on every document change. Inserts, removals and attribute changes all
 * call updateFilter, so the filter follows each edit of the text.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FilterChangeListener implements DocumentListener {

	final FilterTextField owner;

	FilterChangeListener(FilterTextField paramFilterTextField) {
		this.owner = paramFilterTextField;
	}

	public void changedUpdate(DocumentEvent paramDocumentEvent) {
		this.owner.updateFilter();
	}

	public void insertUpdate(DocumentEvent paramDocumentEvent) {
		this.owner.updateFilter();
	}

	public void removeUpdate(DocumentEvent paramDocumentEvent) {
		this.owner.updateFilter();
	}
}
