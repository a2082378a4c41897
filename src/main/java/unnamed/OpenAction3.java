package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the view currently selected in the canvas.
 */
class OpenAction3 extends AbstractAction {
	final ViewEditorDialog owner;

	public OpenAction3(ViewEditorDialog owner) {
		super("Open");
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		this.owner.showView(this.owner.viewCanvas
				.getSelectedItem());
	}
}
