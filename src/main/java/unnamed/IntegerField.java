/*
 * Wraps a bounded integer text field from the field factory, starting at 0, as a value component.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

public class IntegerField implements ValueComponent {

  private JFormattedTextField field;

  public IntegerField(int min, int max) {
    this.field = FieldFactory.createBoundedIntField(0, min, max);
  }

  @Override
  public JComponent getComponent() {
    return field;
  }

  public Integer getValue() {
    return ((Number) field.getValue()).intValue();
  }

  public void setValue(Integer value) {
    // A null value is stored as 0, so getValue still finds a Number to unwrap.
    if (value == null) {
      field.setValue(0);
    } else {
      field.setValue(value);
    }
  }

  @Override
  public void setValue(Object value) {
    setValue((Integer) value);
  }

}
