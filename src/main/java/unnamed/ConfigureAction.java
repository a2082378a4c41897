/*
 * Action labelled Configure: it pans the editor view up, opens a ViewEditDialog for the canvas's
 * selected item at the dialog's location, then refreshes the view.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfigureAction extends AbstractAction
{
	final ViewEditorDialog parent;

	public ConfigureAction(ViewEditorDialog dialog)
	{
		super("Configure");
		this.parent = dialog;
	}

	public void actionPerformed(ActionEvent evt)
	{
		parent.panUp();
		TypeRegistry opts = parent.viewCanvas.getSelectedItem();
		ViewEditDialog dlg = new ViewEditDialog(parent.editor.getMapData(), opts, parent.getLocation(),
				parent.editor.getSettings());
		dlg.setVisible(true);
		parent.refreshView();
	}
}
