package unnamed;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * Panel laying its buttons out in rows of three, with as many rows as needed.
 */
class ButtonGridPanel extends JPanel {
	ButtonGridPanel() {
		// Zero rows lets GridLayout add rows as buttons are added; gaps are 2 pixels both ways.
		super(new GridLayout(0, 3, 2, 2));
	}
}
