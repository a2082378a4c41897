/*
 * Swing action labeled "Open" that asks the owner dialog to show whichever item its view canvas
 * currently has selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenViewAction extends AbstractAction {
	final ViewEditorDialog owner;

	public OpenViewAction(ViewEditorDialog owner) {
		super("Open");
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.showView(this.owner.viewCanvas
				.getSelectedItem());
	}
}
