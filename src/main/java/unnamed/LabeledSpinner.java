/*
 * Swing panel with a label on the left and a number spinner on the right, inside a grey bordered
 * box; subclasses receive values through onValueChanged.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public abstract class LabeledSpinner extends JPanel
{
    JSpinner spinner;
    private JLabel label;
    /**
     * True only while setValue is writing to the spinner; it is package-visible, so other classes
     * here can read it during that write.
     */
    boolean updating = false;

    public LabeledSpinner(String text, SpinnerNumberModel model)
    {
        this.spinner = new JSpinner(model);
        this.spinner.setPreferredSize(new Dimension(96, 28));
        this.spinner.addChangeListener(new SpinnerChangeListener(this));

        JPanel panel = this;

        this.label = new JLabel(text);

        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        panel.add(this.label, "West");
        panel.add(this.spinner, "East");
    }

    public void setValue(float value) {
        this.updating = true;
        this.spinner.setValue(Float.valueOf(value));
        this.updating = false;
        // Called right after the write with the float that was passed in, not the value the
        // spinner model ended up holding.
        onValueChanged(value);
    }

    public JSpinner getSpinner()
    {
        return this.spinner;
    }

    public abstract void onValueChanged(float value);

    /**
     * Keeps the label and the spinner enabled in step with the panel.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        this.label.setEnabled(enabled);
        this.spinner.setEnabled(enabled);
    }
}
