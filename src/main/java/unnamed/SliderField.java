/*
 * Pairs a slider over the indices of a fixed table of float values with a label and a text field.
 * The slider position is an index into the table, while the text shows the value itself; the
 * constructor attaches listeners for slider changes, the space key, text entry and focus. setValue
 * snaps the slider to the nearest table entry with the updating flag raised, writes the exact
 * value to the text and passes it to the abstract onValueChanged.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

public abstract class SliderField extends JPanel {

  JSlider slider;

  private JLabel label;

  JTextField textField;

  private final float[] values;

  float currentValue;

  float value;

  boolean updating = false;

  public SliderField(String labelText, float values[], int index) {
    this.values = values;
    currentValue = values[index];
    slider = new JSlider();
    slider.setMinimum(0);
    slider.setMaximum(values.length - 1);
    // Integer division: with 100 values the major spacing is 10 and the minor 2; with fewer than
    // 40 values the minor spacing is 0.
    slider.setMajorTickSpacing(values.length / 10);
    slider.setMinorTickSpacing(values.length / 40);
    slider.setPaintLabels(false);
    slider.setPaintTicks(true);
    slider.setSnapToTicks(false);
    slider.setPaintTrack(true);
    slider.setPreferredSize(new Dimension(96, 28));
    slider.setValue(index);
    slider.addChangeListener(new SliderChangeListener(this, values));
    slider.addKeyListener(new SpaceKeyListener(this));

    JPanel panel = this;
    label = new JLabel(labelText);
    textField = new JTextField(6);
    textField.setHorizontalAlignment(JTextField.TRAILING);
    textField.setText(String.valueOf(values[slider.getValue()]));
    textField.addActionListener(new FloatFieldListener(this));
    textField.addFocusListener(new FocusResetListener(this));

    panel.setLayout(new BorderLayout());
    panel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createLineBorder(Color.GRAY),
        BorderFactory.createEmptyBorder(1, 1, 1, 1)));
    panel.add(label, BorderLayout.WEST);
    panel.add(textField, BorderLayout.EAST);
    panel.add(slider, BorderLayout.SOUTH);
  }

  public void setValue(float v) {
    int bestIndex = -1;
    float bestError = Float.MAX_VALUE;
    // Linear search for the closest entry; on ties the earlier index wins because only a strictly
    // smaller error replaces it, so 1.5 between 1 and 2 picks 1.
    for (int step = 0; step < values.length; step++) {
      float error = Math.abs(v - values[step]);
      if (error < bestError) {
        bestError = error;
        bestIndex = step;
      }
    }
    updating = true;
    slider.setValue(bestIndex);
    updating = false;

    textField.setText(String.valueOf(v));
    value = v;
    onValueChanged(v);
  }

  public abstract void onValueChanged(float v);

  @Override
  public void setEnabled(boolean b) {
    super.setEnabled(b);
    label.setEnabled(b);
    textField.setEnabled(b);
    slider.setEnabled(b);
  }

}
