/*
 * Modal dialog that pairs a JColorChooser with an alpha slider so a colour can be picked together
 * with its transparency. The constructor builds the chooser, the slider and the Ok/Cancel/Reset
 * bar, then setColor syncs both controls to the start colour. Showing the dialog clears the
 * confirmed flag, close records the outcome and hides it, and getResult hands back the combined
 * colour only after confirmation, otherwise null.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorChooserDialog extends BaseDialog implements ChangeListener {
    JColorChooser chooser;
    private ChangeListener listener;
    Color color;
    private JSlider alphaSlider;
    /**
     * Cleared each time the dialog is shown and set by close, so a dismissed dialog yields null
     * from getResult.
     */
    private boolean confirmed;

    public ColorChooserDialog(String title, final Color color) {
        this(title, color, true);
    }

    public ColorChooserDialog(String title, final Color color, boolean showAlpha) {
        this.setTitle(title);
        this.setModal(true);
        this.listener = null;
        this.chooser = new JColorChooser(color);

        this.chooser.getSelectionModel().addChangeListener(this);

        final JPanel root = new JPanel(new BorderLayout());
        root.add(this.chooser, "Center");
        // Horizontal slider over the full 0 to 255 alpha range, starting at the given colour's
        // alpha.
        this.alphaSlider = new JSlider(0, 0, 255, color.getAlpha());

        this.alphaSlider.addChangeListener(this);
        // Major ticks every 51 label the track at 0, 51, 102, 153, 204 and 255; minor ticks every
        // 17 split it into 15 steps.
        this.alphaSlider.setMajorTickSpacing(51);
        this.alphaSlider.setMinorTickSpacing(17);
        this.alphaSlider.setPaintTicks(true);
        this.alphaSlider.setPaintLabels(true);
        this.alphaSlider.setBorder(BorderFactory.createTitledBorder("Alpha"));
        // The slider is built and kept in sync even when hidden, so with showAlpha false
        // getCurrentColor still reads the start colour's alpha.
        if (showAlpha) {
            root.add(this.alphaSlider, "South");
        }
        this.getContentPane().add(root, "Center");
        this.getContentPane().add(this.createButtons(), "South");
        this.pack();
        this.setColor(color);
    }

    @Override
    public void setVisible(final boolean visible) {
        if (visible) {
            this.confirmed = false;
        }
        super.setVisible(visible);
    }

    public void setColor(final Color color) {
        this.color = color;
        this.chooser.setColor(color);
        this.alphaSlider.setValue(color.getAlpha());
    }

    private JPanel createButtons() {
        final JButton btnokButton = new JButton("Ok");
        btnokButton.addActionListener(new OkActionListener(this));
        final JButton btncancelButton = new JButton("Cancel");
        btncancelButton.addActionListener(new ResetActionListener(this));
        final JButton btnresetButton = new JButton("Reset");
        btnresetButton.addActionListener(new ColorChangeListener(this));
        final ButtonBarBuilder builder2 = new ButtonBarBuilder();
        builder2.setBorder(Borders.DLU4_BORDER);
        builder2.addGlue();
        builder2.addGriddedButtons(new JButton[] { btnokButton, btncancelButton, btnresetButton });
        return builder2.getPanel();
    }

    void close(final boolean confirmed) {
        this.confirmed = confirmed;
        this.setVisible(false);
    }

    public void stateChanged(final ChangeEvent e) {
        if (this.listener != null) {
            this.chooser.setColor(this.getResult());
            this.listener.stateChanged(new ChangeEvent(this));
        }
    }

    public Color getResult() {
        if (this.confirmed) {
            return this.getCurrentColor();
        }
        return null;
    }

    /**
     * Takes red, green and blue from the chooser and alpha from the slider, so chooser (10, 20,
     * 30) with slider 128 gives (10, 20, 30, 128).
     */
    public Color getCurrentColor() {
        final Color color = this.chooser.getColor();
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), this.alphaSlider.getValue());
    }
}
