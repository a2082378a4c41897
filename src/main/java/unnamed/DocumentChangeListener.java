/*
 * Reports every insert, remove or attribute change in a Swing document to
 * UuidInputPanel.onFieldChanged. It passes the fixed index given at construction, so one panel
 * with several fields can tell which field changed.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
	final UuidInputPanel owner;
	private final int index;

	DocumentChangeListener(UuidInputPanel owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public void changedUpdate(DocumentEvent e) {
		this.owner.onFieldChanged(index);
	}

	
	public void insertUpdate(DocumentEvent e) {
		this.owner.onFieldChanged(index);
	}

	
	public void removeUpdate(DocumentEvent e) {
		this.owner.onFieldChanged(index);
	}
}
