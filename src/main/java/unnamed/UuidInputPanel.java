/*
 * Swing panel for typing one UUID into a single 36-character text field. onFieldTyped uppercases
 * the text, strips non-hex characters, trims overflow, re-inserts dashes at offsets 8, 13, 18 and
 * 23, and then rechecks validity. updateValidity keeps the valid flag in step with the text and
 * reports every result to the BooleanListener. getUuid returns a UUID only while that flag is set.
 */
package unnamed;

import java.awt.Component;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

public class UuidInputPanel extends JPanel {
	private static final Logger log = Logger
			.getLogger(UuidInputPanel.class);
	JTextField[] fields;
	JPanel[] panels;
	/**
	 * Gives the exact required length for each text field; fields and panels are sized from this
	 * array, so there is one field of 36.
	 */
	int[] lengths = new int[] { 36 };
	// dash offsets in xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx
	int[] dashPositions = new int[] { 8, 13, 18, 23 };
	private static final Pattern validCharsPattern = Pattern
			.compile("^([\\-0-9a-fA-F])*$");
	private static final Pattern invalidCharPattern = Pattern
			.compile("([^\\-0-9a-fA-F])");
	private static final Pattern uuidPattern = Pattern
			.compile("^([0-9a-fA-F]){8}-([0-9a-fA-F]){4}-([0-9a-fA-F]){4}-([0-9a-fA-F]){4}-([0-9a-fA-F]){12}$");
	private boolean valid;
	private BooleanListener listener;
	protected boolean focusPending;

	public UuidInputPanel(BooleanListener listener) {
		this.fields = new JTextField[this.lengths.length];
		this.panels = new JPanel[this.lengths.length];
		this.createFields();
		this.addListeners();
		// The listener is assigned after the field listeners are attached; updateValidity checks
		// it for null.
		this.listener = listener;
	}

	private void addListeners() {
		for (int i = 0; i < this.lengths.length; ++i) {
			final int fieldIndex = i;
			this.fields[i].addKeyListener(new UuidKeyListener(this));
			this.fields[i].getDocument().addDocumentListener(
					new UuidDocumentListener(this, fieldIndex));
		}
	}

	public UUID getUuid() {
		// Returns null until updateValidity has accepted the text, and again after clear.
		if (!this.valid) {
			return null;
		}
		String id = this.fields[0].getText();
		for (int i = 1; i < this.fields.length; ++i) {
			// Further fields would be joined with dashes; with one field the text is used as it
			// is, and UUID.fromString accepts the uppercase hex.
			id = String.valueOf(id) + "-" + this.fields[i].getText();
		}
		return UUID.fromString(id);
	}

	void updateValidity() {
		this.valid = true;
		for (int i = 0; i < this.lengths.length; ++i) {
			// A field counts as valid only when it has its exact length and fully matches the
			// 8-4-4-4-12 hex pattern; the first failing field stops the scan.
			if (this.fields[i].getText().length() != this.lengths[i]) {
				this.valid = false;
				break;
			}
			Matcher m = uuidPattern.matcher(this.fields[i].getText());
			if (!m.matches()) {
				this.valid = false;
				break;
			}
		}
		if (this.listener != null) {
			// The listener hears every check, whether it passes or fails.
			this.listener.onStateChanged(this.valid);
		}
	}

	void onFieldChanged(int fieldIndex) {
		if (this.focusPending) {
			// Queues a FieldTypedTask on the event thread only when focusPending is set; the flag
			// is cleared on every call.
			SwingUtilities.invokeLater(new FieldTypedTask(this, fieldIndex));
		}
		this.focusPending = false;
	}

	void onFieldTyped(int fieldIndex) {
		JTextField nextField = null;
		// Only a field with a successor gets one to move focus to; with a single field, nextField
		// stays null.
		if (fieldIndex + 1 < this.lengths.length) {
			nextField = this.fields[fieldIndex + 1];
		}
		this.normalizeField(this.fields[fieldIndex], this.lengths[fieldIndex],
				nextField);

		// insert dashes in uuids
		this.formatDashes();
		this.updateValidity();
	}

	private void formatDashes() {
		int target = 0;
		int caret = this.fields[target].getCaretPosition();
		String originalText = this.fields[target].getText();
		// All dashes are removed and then re-inserted, so dashes the user typed, or typed in the
		// wrong place, are normalized.
		String text = this.fields[target].getText().replaceAll("-", "");
		StringBuilder sb = new StringBuilder(text);
		for (int i = 0; i < this.dashPositions.length; ++i) {
			// The offsets refer to the final string because each insert lengthens sb before the
			// next check. Example: 12 hex digits become 01234567-89AB, the length then reaches 13,
			// and a trailing dash follows: 01234567-89AB-.
			if (sb.length() >= this.dashPositions[i]) {
				sb.insert(this.dashPositions[i], '-');
			}
		}
		String newText = sb.toString();
		this.fields[target].setText(newText);
		this.fields[target]
						.setCaretPosition(caret + (newText.length() - originalText.length()));
	}

	void normalizeField(JTextField field, int maxSize, Component nextField) {
		// Clearing the tooltip first means the invalid-character hint lasts only until the next
		// normalization.
		field.setToolTipText(null);
		String text = field.getText().toUpperCase();
		int caret = field.getCaretPosition();
		field.setText(text);
		// setText moves the caret, so the earlier position is restored.
		field.setCaretPosition(caret);
		text = field.getText();
		Matcher mm = validCharsPattern.matcher(text);
		if (!mm.matches()) {
			field.setText(invalidCharPattern.matcher(field.getText()).replaceAll(
					""));
			field
					.setToolTipText("You typed an invalid character. Valid characters are 0-9 and a-f case insensitive.");
			// After stripping, a full field that has a following field is validated and hands
			// focus on.
			if (field.getText().length() == maxSize && nextField != null) {
				this.updateValidity();
				nextField.requestFocus();
			}
		}
		if (field.getText().length() > maxSize) {
			try {
				// Over-length text loses the character just before the old caret, which is the one
				// last typed at that spot.
				field.getDocument().remove(caret - 1, 1);
			} catch (BadLocationException e) {
				log.error(e, e);
			}
		}
	}

	private void createFields() {
		for (int i = 0; i < this.fields.length; ++i) {
			this.fields[i] = new JTextField(this.lengths[i]);
			this.panels[i] = new JPanel();
			this.panels[i].add(this.fields[i]);
			this.add(this.panels[i]);
		}
	}

	public void clear() {
		JTextField[] allFields;
		int count = (allFields = this.fields).length;
		for (int i = 0; i < count; ++i) {
			JTextField field = allFields[i];
			field.setText("");
		}
		// Marks the panel invalid so getUuid returns null.
		this.valid = false;
	}

	@Override
	public void setEnabled(boolean b) {
		// Enabling or disabling reaches every field and its wrapper panel.
		for (int i = 0; i < this.fields.length; ++i) {
			this.fields[i].setEnabled(b);
			this.panels[i].setEnabled(b);
		}
	}
}
