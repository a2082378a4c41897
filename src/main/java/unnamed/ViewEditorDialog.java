/*
 * Editor window listing the map editor's views in a scrolling ChoiceList with Up and Down buttons
 * below it; the list's mouse, key and context-menu listeners and the buttons' listeners all
 * receive this dialog. Selecting or showing a view refreshes the editor's view menu and marks the
 * editor dirty, and refreshView records an undo step before reloading the list.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class ViewEditorDialog extends CheckableFrame {
	private static final Logger log = Logger.getLogger(ViewEditorDialog.class);
	MapEditor editor;
	ChoiceList viewCanvas;

	public ViewEditorDialog(Frame frame, int viewWidth, int viewHeight, MapEditor editor) {
		super(frame, "View Editor", false, editor.getCanvas(), viewWidth, viewHeight);
		this.editor = editor;
		// Components are added before pack so the packed size fits them; 20 pixels are then added
		// to each dimension.
		buildLayout();
		pack();
		setSize(getSize().width + 20, getSize().height + 20);
		// Restores a saved position and size under this key from the editor settings, falling back
		// to (100, 100) and the packed size.
		WindowPlacement.restore("view-editor-dialog", this, new Point(100, 100), getSize(), editor.getSettings());
	}

	private void buildLayout() {
		setLayout(new BorderLayout());
		add(createCanvasPanel(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	private JPanel createCanvasPanel() {
		viewCanvas = new ChoiceList(editor);
		viewCanvas.addMouseListener(new ListClickAdapter(this));
		viewCanvas.addKeyListener(new EnterKeyListener(this));
		viewCanvas.addMouseListener(new ListContextMenu(this));
		JPanel left = new JPanel(new BorderLayout());
		left.add(new JScrollPane(viewCanvas), BorderLayout.CENTER);
		return left;
	}

	private JPanel createButtonPanel() {
		JButton up = new JButton("Up");
		up.addActionListener(new MoveViewUpListener(this));
		JButton down = new JButton("Down");
		down.addActionListener(new MoveViewDownListener(this));
		return Dialogs.buttonBar(up, down);
	}

	final void panUp() {
		editor.getUndoHistory().tick(true);
	}

	final void refreshView() {
		editor.getUndoHistory().tick(true);
		editor.setDirty(true);
		refreshCanvas();
		repaint();
	}
	
	private void selectView(TypeRegistry view) {
		viewCanvas.setSelected(view);
		editor.refreshViewMenu();
		editor.setDirty(true);
	}

	public void showView(TypeRegistry view) {
		selectView(view);
		Dimension size = view.getSize();
		// Centers on the view's midpoint with integer division, e.g. an 801x600 view centers on
		// (400, 300), before fitView.
		editor.getCanvas().centerOn(size.width / 2, size.height / 2);
		editor.fitView();
	}

	public void showViewNamed(String name) {
		for (Iterator i = viewCanvas.getItems().iterator(); i.hasNext();) {
			TypeRegistry view = (TypeRegistry)i.next();
			if (view.getName().equals(name)) {
				selectView(view);
				return;
			}
		}
		log.info("No such view: " + name);
	}

	public void refreshCanvas() {
		viewCanvas.refresh();
	}

	public TypeRegistry getSelectedView() {
		return viewCanvas.getSelected();
	}
}
