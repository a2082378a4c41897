/*
 * Swing action labelled Open that asks its FrameListDialog to open the frame at frameList's
 * selected index.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenFrameAction extends AbstractAction {

		final FrameListDialog owner;

		public OpenFrameAction(FrameListDialog owner2) {
			super("Open");
			owner = owner2;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			owner.selectFrameAt(owner.frameList.getSelectedIndex());
		}
	}
