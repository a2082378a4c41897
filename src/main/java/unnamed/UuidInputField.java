/*
 * Collects a UUID typed as text. Each key event first runs filterKeyInput, which uppercases,
 * strips non-hex characters with a tooltip and trims beyond 36 characters. formatDashes then
 * rebuilds the dashes, and validate checks the canonical form and tells the listener. getUuid
 * parses the text only after validate has passed.
 */
package unnamed;

import java.awt.Dimension;
import java.util.UUID;
import java.util.regex.Pattern;

public class UuidInputField {
	private ElementFactory panel;
	int maxLength = 36;
	/**
	 * These are dash positions in the final text, matching the 8-4-4-4-12 layout.
	 */
	int[] dashIndices = new int[] { 8, 13, 18, 23 };

	TextField textField;
	ElementFactory textFieldComponent;

	/**
	 * Dashes pass this check too; formatDashes later moves them to their fixed positions.
	 */
	private static final Pattern hexCharsPattern = Pattern.compile("^([\\-0-9a-fA-F])*$");
	private static final Pattern invalidCharPattern = Pattern.compile("([^\\-0-9a-fA-F])");
	private static final Pattern uuidPattern = Pattern.compile("^([0-9a-fA-F]){8}-([0-9a-fA-F]){4}-([0-9a-fA-F]){4}-([0-9a-fA-F]){4}-([0-9a-fA-F]){12}$");
	private boolean valid;
	private BooleanListener listener;

	public UuidInputField(BooleanListener listener) {
		buildUi();
		addListeners();
		// The listener is set last, and validate and reset both check it for null.
		this.listener = listener;
	}

	private void addListeners() {
		textField.setListener(new KeyRepeatListener(this));
		textField.setListener(new UuidFieldKeyTypedListener(this));
	}

	public UUID getUuid() {
		if (!valid)
			return null;
		return UUID.fromString(textField.getText());
	}

	void validate() {
		valid = true;
		// Both checks must pass, since a 36-character string can still fail the pattern.
		if (textField.getText().length() != maxLength) {
			valid = false;
		}
		if (!uuidPattern.matcher(textField.getText()).matches()) {
			valid = false;
		}
		if (listener != null)
			listener.onStateChanged(valid);
	}

	void filterKeyInput(ActionInfo event, TextField textField, ElementFactory textFieldComponent, int maxLength, Widget next) {
		// Clears any earlier tooltip on every event, typed or not.
		textField.showTooltip(null, null, null);
		if (event.getAction() == UiEventType.KEY_TYPED) {
			textField.setText(textField.getText().toUpperCase());

			if (!hexCharsPattern.matcher(textField.getText()).matches()) {
				textField.setText(invalidCharPattern.matcher(textField.getText()).replaceAll(""));
				textField.showTooltip("You typed an invalid character. Valid characters are 0-9 (zero through nine) and a-f case insensitive.",
						textFieldComponent, UiEventType.FOCUSED);
			}

			if (textField.getText().length() > maxLength) {
				textField.deleteChar(textField.getCursorPos());
				int cursorPos = textField.getCursorPos();
				textField.setCursorPos(-1);
				textField.setCursorPos(cursorPos);
			}

			// This runs only with a non-null next, which onKeyEvent never passes; there, validate
			// runs after formatting instead.
			if (textField.getText().length() == maxLength) {
				if (next != null) {
					validate();
					next.requestFocus();
				}
			}
		}
	}

	private void buildUi() {
		panel = new ElementFactory();

		int width = ServiceLocator.getSpacing();

		textField = new TextField("", ServiceLocator.getFont());
		textFieldComponent = new CompositeVisibleNode(textField);
		panel.addChild(textFieldComponent);

		textFieldComponent.setStyle(ServiceLocator.getBorderColor(), ServiceLocator.getBackgroundColor());
		// to set the textField's size we temporarily set its text
		for (int i = 0; i < maxLength; i++) {
			textField.setText("O" + textField.getText());
		}
		textField.setSize(new Dimension(textField.getPreferredSize()));
		textFieldComponent.setSize(new Dimension(textFieldComponent.getPreferredSize()));

		width += textField.getWidth() + ServiceLocator.getSpacing();

		textFieldComponent.setPosition(0, 0);
		panel.setSize(new Dimension(panel.getPreferredSize()));
		// Clearing the 36-character sizing text leaves the field empty while keeping the sizes set
		// above.
		textField.setText("");
	}

	public ElementFactory getComponent() {
		return panel;
	}

	public void requestFocus() {
		textField.requestFocus();
	}

	public void reset() {
		textField.setText("");
		valid = false;
		if (listener != null)
			listener.onStateChanged(valid);
	}

	void onKeyEvent(ActionInfo event) {
		filterKeyInput(event, textField, textFieldComponent, maxLength, null);
		formatDashes();
		validate();
	}

	private void formatDashes() {
		int cursor = textField.getCursorPos();
		String oldText = textField.getText();
		// Inserting in ascending order works because each index already counts the earlier dashes.
		// For example, 32 hex characters get dashes at 8, 13, 18 and 23, for 36 characters in all.
		StringBuilder sb = new StringBuilder(oldText.replaceAll("-", ""));
		boolean containsCursor = false;
		for (int i = 0; i < dashIndices.length; i++) {
			// A dash is added as soon as the text reaches its index, so 8 hex characters become
			// "ABCDEFGH-".
			if (sb.length() >= dashIndices[i]) {
				sb.insert(dashIndices[i], '-');
				// For example, old text "ABCDEFGH" with cursor 7 gets a dash at 8 = 7 + 1. The
				// cursor then moves by the whole length change, 9 - 8, to 8.
				if (dashIndices[i] == cursor + 1)
					containsCursor = true;
			}
		}

		String newText = sb.toString();

		textField.setText(newText);

		if (containsCursor) {
			cursor += newText.length() - oldText.length();
		}

		textField.setCursorPos(cursor);
	}
}
