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
		// The new view takes its default size and bounds from the current view, copied so that
		// later edits leave the source unchanged.
		ViewMode view = new ViewMode(editor.b.L().q(), editor.b.I());
		// set default properties
		view.a(new Dimension(editor.b.r().b().e()));
		view.a(new IntRect(editor.b.r().b().f()));

		ViewEditDialog dialog = new ViewEditDialog(editor.b.r(), view, editor.getLocation(), editor.b.J());
		dialog.setTitle("Create View");
		dialog.setVisible(true);
		if (dialog.a()) {
			// The view is inserted right after the selection, or first when nothing is selected,
			// since -1 plus 1 is 0.
			int index = editor.c.getSelectedIndex() + 1;
			editor.h();

			List<ViewMode> views = editor.b.r().c();
			views.add(index, view);
			// The edited list is set back so the owner receives the change.
			editor.b.r().a(views);

			editor.a(view);
			editor.i();
			editor.c.setSelectedIndex(index);
		}

	}
}
