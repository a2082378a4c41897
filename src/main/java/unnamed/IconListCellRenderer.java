/*
 * A Swing list renderer that pads each cell, shows a ResourceItem's icon, and gives selected rows
 * a light grey background with black text while the owning list lacks focus.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

class IconListCellRenderer extends DefaultListCellRenderer {
	Border padding = new EmptyBorder(1, 5, 1, 1);
	Color background = new Color(240, 240, 240);
	Color foreground = Color.BLACK;
	final ColorList owner;

	IconListCellRenderer(ColorList am) {
		super();
		this.owner = am;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		JLabel listCellRendererComponent = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		listCellRendererComponent.setBorder(this.padding);
		// While the list has focus, the default selection colours from the superclass call are
		// kept.
		if (isSelected && !owner.hasFocus()) {
			listCellRendererComponent.setBackground(this.background);
			listCellRendererComponent.setForeground(this.foreground);
		}
		// Values that are not ResourceItem keep whatever icon the default renderer assigned.
		if (value instanceof ResourceItem) {
			listCellRendererComponent.setIcon(((ResourceItem) value).icon);
		}
		return listCellRendererComponent;
	}
}
