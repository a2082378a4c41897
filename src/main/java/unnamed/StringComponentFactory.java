/*
 * Edits a string through one Swing text field; null is shown as an empty field, and getValue
 * returns the field's current text.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class StringComponentFactory implements ValueComponent
{
    private JTextField textField = new JTextField();

    public JComponent getComponent() {
        return this.textField;
    }

    public String getValue() {
        return this.textField.getText();
    }

    public void setText(String s) {
        if (s == null) {
            this.textField.setText("");
        } else {
            this.textField.setText(s);
        }
    }

	public void setValue(Object server) {
		// The value must be a String or null; any other type throws ClassCastException.
		setText((String)server);
	}
}
