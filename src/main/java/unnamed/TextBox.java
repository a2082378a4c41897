/*
 * Non-focusable, visible text widget based on ButtonBase, taking its default variants and states
 * from ServiceLocator unless they are given. It does not consume key presses.
 */
package unnamed;

import java.awt.Dimension;
import java.util.List;

public class TextBox extends ButtonBase implements TextSource {
	private String text;

	public TextBox(String text) {
		this(text, ServiceLocator.getDefaultVariants(), ServiceLocator.getDefaultStates());
	}

	public TextBox(String text, List variants, List states) {
		this.setText(text);
		setFocusable(false);
		setVisible(true);
		setItems(variants, states);
		// The minimum size comes from the text measured here; setText signals a preferred-size
		// change but does not reset this minimum.
		setMinimumSize(new Dimension(measureText()));
	}

	@Override
	public String toString() {
		return getText();
	}

	public String getText() {
		return this.text;
	}

	/**
	 * Null becomes the empty string, so getText and toString never return null; each call
	 * refreshes and signals a preferred-size change.
	 */
	public void setText(String text) {
		if (text == null) {
			text = "";
		}

		this.text = text;
		refresh();
		notifyChange(ChangeType.PREFERRED_SIZE, true, false);
	}

	public CharSequence getCharSequence() {
		return this.text;
	}

	@Override
	public boolean handleKeyPress(int key) {
		return false;
	}
}
