package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener2 implements DocumentListener {

	final FilterTextField owner;

	DocumentChangeListener2(FilterTextField paramFilterTextField) {
		this.owner = paramFilterTextField;
	}

	/**
	 * Attribute, insert and remove changes all refresh the filter, so any edit updates it.
	 */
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
