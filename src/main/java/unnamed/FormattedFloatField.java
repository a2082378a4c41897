/*
 * Exposes a formatted text field for a float within given bounds as a ValueComponent, mapping null
 * to zero.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Text field holding a float between the given bounds.
 */
public class FormattedFloatField implements ValueComponent {

  private JFormattedTextField field;

  public FormattedFloatField(float min, float max) {
    // The field starts at zero; min and max are handed to the factory.
    this.field = FieldFactory.createFloatField(0.0F, min, max);
  }

  @Override
  public JComponent getComponent() {
    return field;
  }

  public Float getValue() {
    // Reads through Number, so any numeric value the field holds converts.
    return ((Number) field.getValue()).floatValue();
  }

  public void setValue(Float value) {
    if (value == null) {
      // Null is stored as zero rather than left empty.
      field.setValue(0.0F);
    } else {
      field.setValue(value);
    }
  }

  @Override
  public void setValue(Object value) {
    setValue((Float) value);
  }

}
