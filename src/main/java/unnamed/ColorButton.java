package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Editor button that shows a color as a swatch; clicking it opens a color chooser titled with the
 * button's label, and the chosen color replaces the shown one.
 */
public class ColorButton extends JButton {
	private static final int SWATCH_WIDTH = 32;
	private static final int SWATCH_HEIGHT = 14;

	private final String label;
	private Color color;

	public ColorButton(String label, Color color) {
		this.label = label;
		this.color = color;
		setIcon(new SwatchIcon());
		setToolTipText(label);
		addActionListener(new ColorButtonListener(this, label));
	}

	public String getLabel() {
		return label;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		// The icon reads the field at paint time, so a repaint is enough to show the new color.
		repaint();
	}

	/**
	 * The current color over a checkerboard, so that its alpha shows.
	 */
	private class SwatchIcon implements Icon {
		public int getIconWidth() {
			return SWATCH_WIDTH;
		}

		public int getIconHeight() {
			return SWATCH_HEIGHT;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Cells are 7 pixels. The last column is cut to 4 pixels, since 32 = 4 * 7 + 4, while
			// 14 rows fit exactly.
			for (int cx = 0; cx < SWATCH_WIDTH; cx += 7) {
				for (int cy = 0; cy < SWATCH_HEIGHT; cy += 7) {
					// cx and cy are multiples of 7, so (cx + cy) / 7 is column plus row, and
					// neighbours alternate.
					g.setColor(((cx + cy) / 7) % 2 == 0 ? Color.WHITE : Color.LIGHT_GRAY);
					g.fillRect(x + cx, y + cy, Math.min(7, SWATCH_WIDTH - cx), Math.min(7, SWATCH_HEIGHT - cy));
				}
			}
			g.setColor(color);
			// Covers the whole checkerboard; only a translucent color lets the checkers show
			// through.
			g.fillRect(x, y, SWATCH_WIDTH, SWATCH_HEIGHT);
			g.setColor(Color.DARK_GRAY);
			// drawRect covers width + 1 pixels, hence the minus one.
			g.drawRect(x, y, SWATCH_WIDTH - 1, SWATCH_HEIGHT - 1);
		}
	}
}
