/*
 * List cell renderer that starts from the default label and, for TypeRegistry entries only,
 * replaces its text with the entry's name, size, bounds and a per-axis scroll factor. The factor
 * comes from the bounds, the size, the constants 1024 and 768 and the current canvas size; other
 * values keep the default rendering. The entry held in the panel's selected field is then
 * recoloured white on dark gray.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class EntryScaleRenderer extends DefaultListCellRenderer {
	final ChoiceList panel;

	EntryScaleRenderer(ChoiceList panel) {
		this.panel = panel;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (value instanceof TypeRegistry) {
			TypeRegistry typeRegistry = (TypeRegistry) value;
			IntRect bounds = typeRegistry.getBounds();
			Dimension size = typeRegistry.getSize();
			Dimension screenSize = panel.game.getCanvas().getSize();

			String name = typeRegistry.getName();
			String sizeText = String.valueOf(size.width) + "x" + size.height;
			String boundsText = bounds.toString();

			// The canvas size is read on every paint, so resizing the canvas changes the factors
			// shown.
			float fractionX = RoundState.computeFraction(bounds.left, bounds.right, size.width, 1024, screenSize.width);
			float fractionY = RoundState.computeFraction(bounds.top, bounds.bottom, size.height, 768, screenSize.height);

			// A NaN factor is shown as 1.0; any other value is shown with two decimal places.
			String scaleX = Float.isNaN(fractionX) ? "1.0" : NumberFormats.formatDecimal(fractionX, 2);
			String scaleY = Float.isNaN(fractionY) ? "1.0" : NumberFormats.formatDecimal(fractionY, 2);
			String scrollText = "scroll=(" + scaleX + ", " + scaleY + ")";

			String text = name + ": " + sizeText + " -> " + boundsText + ", " + scrollText;
			label.setText(text);

			// An identity comparison, done after super has set the colours, so only the exact
			// selected object is recoloured and the default selection colours are overridden.
			if (panel.selected == typeRegistry) {
				label.setBackground(Color.DARK_GRAY);
				label.setForeground(Color.WHITE);
			}
		}
		return label;
	}
}
