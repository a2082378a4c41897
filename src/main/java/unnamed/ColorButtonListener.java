/*
 * When the button is pressed, opens a color chooser dialog seeded with the button's current color
 * and titled with the stored text, then stores the chosen color back on the button.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorButtonListener implements ActionListener {
    final ColorButton colorButton;
    private final String title;

    ColorButtonListener(ColorButton color, String dialogTitle) {
        this.colorButton = color;
        this.title = dialogTitle;
    }

    public void actionPerformed(ActionEvent event) {
        ColorChooserDialog dialog = new ColorChooserDialog(this.title, colorButton.getColor());
        dialog.setLocationRelativeTo(colorButton);
        dialog.setVisible(true);
        Color result = dialog.getResult();

        // A null result leaves the button's color as it was.
        if (result != null) {
            colorButton.setColor(result);
        }
    }
}
