package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Set;

/**
 * Makes the luons chosen in the combo the map editor's selection and closes the dialog, when the
 * dialog's fields allow closing.
 */
class SelectLuonsListener implements ActionListener {
	final SessionChooserPanel panel;

	SelectLuonsListener(SessionChooserPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event) {
		Set chosen = panel.model.getLuons();
		// Nothing changes when no luon is chosen or the dialog may not close yet.
		if (chosen.isEmpty() || !panel.model.canClose()) {
			return;
		}
		// The editor comes from the first chosen luon; the empty check above makes sure one
		// exists.
		MapEditor editor = ((BaseWidget) chosen.iterator().next()).getScreen();
		panel.model.setVisible(false);
		editor.updateSelection(new ArrayList(chosen), false);
	}
}
