/*
 * Wraps a checkbox as a value editor: the checkbox is the component shown, and values go in and
 * out as its Boolean selection state.
 */
package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class BooleanComponentFactory implements ValueComponent {
    private JCheckBox checkBox;

    public BooleanComponentFactory() {
        this.checkBox = new JCheckBox();
    }

    public JComponent getComponent() {
        return this.checkBox;
    }

    public Boolean getValue() {
        return this.checkBox.isSelected();
    }

    public void setValue(Boolean value) {
        // A null value clears the checkbox instead of failing when it is unboxed.
        if (value == null) {
            checkBox.setSelected(false);
        } else {
            checkBox.setSelected(value);
        }
    }

    @Override
    public void setValue(Object value) {
        // Any input that is not a Boolean fails the cast with ClassCastException.
        setValue((Boolean) value);
    }
}
