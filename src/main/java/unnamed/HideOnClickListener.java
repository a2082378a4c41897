/*
 * Hides the polygon-optimizing dialog on any action event, without checking which action fired.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideOnClickListener implements ActionListener {

	final OptimizePolygonDialog dialog;

	HideOnClickListener(OptimizePolygonDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		dialog.setVisible(false);
	}
}
