/*
 * Moves the selected frame of the editor's AnimatedPoly down one place, stores the list back and
 * reselects the frame at its new index.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class MoveDownListener implements ActionListener {
	final FrameListDialog owner;

	MoveDownListener(FrameListDialog owner) {
		this.owner = owner;
	}

	@SuppressWarnings("all")
	@Override
	public void actionPerformed(ActionEvent e) {
		int idx = owner.frameList.getSelectedIndex();

		AnimatedPoly ip = owner.editor.getModel();
		List list = ip.getItems();

		// Skipped with no selection (-1) or on the last frame.
		if (idx != -1 && idx < list.size() - 1) {
			owner.moveUp();

			list.add(idx + 1, (SettingsHolder) list.remove(idx));

			// Guarda el contenido de la lista de cuadros
			ip.setItems(list);

			owner.moveDown();

			owner.frameList.setSelectedIndex(idx + 1);
		}
	}
}
