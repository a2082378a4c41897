/*
 * On each action event, sets every target button's enabled state to whether the source toggle is
 * currently selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

class ToggleEnabler implements ActionListener {

	private final JToggleButton[] targets;
	private final JToggleButton source;

	ToggleEnabler(JToggleButton[] components, JToggleButton checkBox) {
		targets = components;
		source = checkBox;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		for (JToggleButton component : targets) {
			component.setEnabled(source.isSelected());
		}

	}

}
