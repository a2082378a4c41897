/*
 * Single-selection list owned by a resource chooser dialog, with black-on-white cells,
 * white-on-blue selection and an icon cell renderer; double-clicks and the Enter key are routed to
 * dedicated listener objects.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

class ColorList extends JList {
	final ResourceChooserDialog owner;

	public ColorList(final ResourceChooserDialog dialog) {
		super();

		owner = dialog;

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addMouseListener(new ListDoubleClickHandler(this));
		addKeyListener(new ChooserEnterKeyListener(this));

		setBackground(Color.WHITE);
		setForeground(Color.BLACK);
		setSelectionBackground(Color.BLUE);
		setSelectionForeground(Color.WHITE);
		setCellRenderer(new IconListCellRenderer(this));
	}
}
