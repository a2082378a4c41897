package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Hides the dialog on window close if the dialog allows closing. */
class CloseGuard extends WindowAdapter {
	final LuonEditDialog owner;

	 CloseGuard(LuonEditDialog owner) {
		super();
		this.owner = owner;
	}

	/**
	 * The close request is ignored unless the owner allows closing.
	 */
	@Override
	public void windowClosing (WindowEvent evt) {
		if (owner.canClose()) {
			owner.setVisible(false);
		}
	}
}
