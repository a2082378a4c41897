/*
 * A text field for whole numbers from min to max, where min may not be negative. getValue never
 * fails: empty or unparsable text gives min, and out-of-range numbers are clamped. isInRange is
 * the strict check. It returns false and asks for focus for any bad text, and for non-numeric or
 * out-of-range text it also shows a dialog and rewrites the text to a bound.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RangedIntField extends JTextField
{
  private static final Logger log = Logger.getLogger(RangedIntField.class);
  private int min;
  private int max;

  public RangedIntField(int min, int max)
  {
    this(min, max, 0);
  }

  public RangedIntField(int min, int max, int columns) {
    super(columns);
    // A negative min is refused with a RuntimeException.
    if (min < 0) {
      throw new RuntimeException(new StringBuilder().append(super.getClass().getName()).append(" does not allow min < 0").toString());
    }
    this.min = min;
    this.max = max;

    addKeyListener(new RangedIntKeyListener(this));
    addFocusListener(new FocusLostHandler(this));
  }

  public int getValue() {
    String value = getText();
    if ((value == null) || (value.equals(""))) {
      return this.min;
    }
    int result = 0;
    try {
      result = Integer.parseInt(value);
    }
    catch (NumberFormatException e) {
      return this.min;
    }

    // Example with min 1 and max 10: "42" gives 10, "-3" gives 1 and "abc" gives 1.
    if (result < this.min) {
      return this.min;
    }
    if (result > this.max) {
      return this.max;
    }
    return result;
  }

  protected boolean isInRange() {
    String value = getText();
    // Empty text fails quietly: no dialog is shown and the text stays empty.
    if ((value == null) || (value.equals(""))) {
      requestFocus();
      return false;
    }
    int result = 0;
    try {
      result = Integer.parseInt(value);
    }
    catch (NumberFormatException e) {
      log.info(e, e);

      JOptionPane.showMessageDialog(null, new StringBuilder().append("You must specify a number between ").append(this.min).append(" and ").append(this.max).toString());

      // Unparsable text is replaced by min.
      setText(new StringBuilder().append(this.min).toString());
      requestFocus();
      return false;
    }

    if ((result >= this.min) && (result <= this.max)) {
      return true;
    }

    JOptionPane.showMessageDialog(null, new StringBuilder().append("You must specify a number between ").append(this.min).append(" and ").append(this.max).toString());

    // clamp the text to the nearest bound
    if (result < this.min) {
      setText(new StringBuilder().append(this.min).toString());
    }
    else {
      setText(new StringBuilder().append(this.max).toString());
    }
    requestFocus();
    return false;
  }

  /**
   * True only when the typed character alone parses as an integer, so a lone '-' or '+' returns
   * false.
   */
  boolean isNumericKey(KeyEvent evt)
  {
    try
    {
      int i = Integer.parseInt(String.valueOf(evt.getKeyChar()));
      return true;
    }
    catch (NumberFormatException e) {
    }
    return false;
  }

  void deferValidation()
  {
    // invokeLater queues the RunnableCaller on the Swing event thread, so it runs after the
    // current event.
    SwingUtilities.invokeLater(new RunnableCaller(this));
  }
}
