/*
 * A text field of the given column count for the resource chooser dialog. It carries a key
 * listener built with the color list and a listener on changes to its document.
 */
package unnamed;

import java.awt.event.KeyListener;

import javax.swing.JTextField;

class KeyboardTextField extends JTextField {
	final ResourceChooserDialog owner;

	public KeyboardTextField(ResourceChooserDialog dialog, int columns, ColorList colors) {
		super(columns);
		this.owner = dialog;
		KeyListener overrideKeyListener = new ListKeyListener(this, colors);
		addKeyListener(overrideKeyListener);
		getDocument().addDocumentListener(new DocumentChangeRefresher(this));
	}
}
