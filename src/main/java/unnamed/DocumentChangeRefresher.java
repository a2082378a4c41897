/*
 * Document listener that re-runs the filtering of the text field owner's list on every insert,
 * removal or attribute change, so the list follows the typed text.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// Refreshes the owner's text whenever the document changes.
class DocumentChangeRefresher implements DocumentListener {
	final KeyboardTextField      owner;

	 DocumentChangeRefresher(KeyboardTextField owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Attribute-only changes also refilter, even though the text may not have changed.
	 */
	public void changedUpdate (DocumentEvent event) {
		owner.owner.filterList();
	}

	public void insertUpdate (DocumentEvent event) {
		owner.owner.filterList();
	}

	public void removeUpdate (DocumentEvent event) {
		owner.owner.filterList();
	}
}
