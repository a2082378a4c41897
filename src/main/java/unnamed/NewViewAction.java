/*
 * A Swing action that creates a view sized to the map's game screen and opens it in a
 * ViewEditDialog. If the dialog is confirmed, the view is inserted just after the selected one and
 * becomes the selection.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class NewViewAction extends AbstractAction {

	final ViewEditorDialog	editor;


	public NewViewAction(ViewEditorDialog editor) {
		this.editor = editor;
		putValue(NAME, "New View");
	}


	public void actionPerformed( ActionEvent event ) {
		TypeRegistry view = new TypeRegistry(editor.editor.getOwner().getPendingResource(), editor.editor.getResources());
		// set default properties
		view.setSize(new Dimension(editor.editor.getMapData().getGameScreen().getSize()));
		view.setBounds(new IntRect(editor.editor.getMapData().getGameScreen().getBounds()));

		ViewEditDialog dialog = new ViewEditDialog(editor.editor.getMapData(), view, editor.getLocation(), editor.editor.getSettings());
		dialog.setTitle("Create View");
		dialog.setVisible(true);
		if (dialog.isConfirmed()) {
			// The index is taken before panUp runs. If the selection index is -1, the new view
			// goes first, at 0.
			int index = editor.viewCanvas.getSelectedIndex() + 1;
			editor.panUp();

			List<TypeRegistry> views = editor.editor.getMapData().getScreens();
			// The screens list is changed in place and then passed back through setScreens.
			views.add(index, view);
			editor.editor.getMapData().setScreens(views);

			editor.showView(view);
			editor.refreshView();
			editor.viewCanvas.setSelectedIndex(index);
		}

	}
}
