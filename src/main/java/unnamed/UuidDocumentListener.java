package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Tells the UUID input panel that the text of one of its fields changed.
 */
class UuidDocumentListener implements DocumentListener {
	final UuidInputPanel owner;
	/**
	 * Tells the panel which of its fields this listener watches.
	 */
	private final int fieldIndex;

	UuidDocumentListener(UuidInputPanel owner, int fieldIndex) {
		this.owner = owner;
		this.fieldIndex = fieldIndex;
	}

	public void insertUpdate(DocumentEvent e) {
		owner.onFieldChanged(fieldIndex);
	}

	public void removeUpdate(DocumentEvent e) {
		owner.onFieldChanged(fieldIndex);
	}

	/**
	 * Attribute changes land here too, so onFieldChanged can run without the text changing.
	 */
	public void changedUpdate(DocumentEvent e) {
		owner.onFieldChanged(fieldIndex);
	}
}
