package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Non-modal dialog that lists the frames of the editor's document, with buttons to reorder them.
 */
public class FrameListDialog extends CheckableFrame {

	static final Logger logger = Logger.getLogger(FrameListDialog.class);

	/** The owning editor instance. */
	AnimatedPolyEditor editor;

	/** The frame list that displays the frames. */
	FrameList frameList;

	/**
	 * Initializes a new instance of the {@link FrameListDialog} class.
	 * 
	 * @param parent
	 *            The parent frame.
	 * @param width
	 *            A value indicating the width of the window.
	 * @param height
	 *            A value indicating the height of the window.
	 * @param editor
	 *            The owning editor that provides access to the data.
	 */
	public FrameListDialog(final Frame parent, final int width, final int height, final AnimatedPolyEditor editor) {
		// false makes the dialog non-modal, so the editor canvas can still be used while it is
		// open.
		super(parent, "Frame List", false, editor.getCanvas(), width, height);

		// assign the editor
		this.editor = editor;

		// build the layout
		buildLayout();

		// size the window to its contents
		this.pack();

		// position the window
		WindowPlacement.restore("frame-editor-dialog", this, new Point(100, 100), this.getSize(),
				editor.getSettings());
	}

	/**
	 * Builds the layout components.
	 */
	private void buildLayout() {
		// set the border layout
		this.setLayout(new BorderLayout());

		// add the frame list panel
		this.add(buildListPanel(), BorderLayout.CENTER);

		// add the button panel
		this.add(buildButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Builds the list panel.
	 */
	private JPanel buildListPanel() {
		// create the frame list
		frameList = new FrameList(editor);
		frameList.addKeyListener(new EnterKeySubmitListener(this));
		frameList.addMouseListener(new ListPopupHandler(this));
		frameList.addListSelectionListener(new ItemSelectionListener(this));

		// create the panel and return it
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(frameList), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Builds the button panel.
	 */
	private JPanel buildButtonPanel() {
		// create the up button
		JButton up = new JButton("Up");
		up.addActionListener(new MoveUpListener(this));
		JButton down = new JButton("Down");
		down.addActionListener(new MoveDownListener(this));
		// These buttons only flag the document dirty; moving frames is done elsewhere.
		return Dialogs.buttonBar(up, down);
	}

	/**
	 * Marks the editor's document as modified.
	 */
	final void moveUp() {
		editor.getUndoHistory().tick(true);
	}

	/**
	 * Marks the editor's document as modified, clears the selection and switches to the select tool.
	 */
	final void moveDown() {
		editor.getUndoHistory().tick(true);
		clearSelection();
		editor.setMode(VertexTool.SELECT);
		repaint();
	}

	/**
	 * Selects the given frame and switches to the select tool.
	 * 
	 * @param frame
	 *            The frame to select.
	 */
	final void setSelectedFrame(final SettingsHolder frame) {
		// The old selection is cleared first, before the new frame is selected.
		clearSelection();
		frameList.setSelectedFrame(frame);
		editor.setMode(VertexTool.SELECT);
	}

	/**
	 * Selects the given frame and centers the view upon it.
	 * 
	 * @param frame
	 *            The frame to select and center the view upon.
	 */
	public void selectAndShowFrame(final SettingsHolder frame) {
		// select the frame
		setSelectedFrame(frame);

		// center the canvas upon that frame
		final Point center = frame.toRect().getCenter();
		editor.getCanvas().centerOn(center.x, center.y);
	}

	/**
	 * Selects the frame at the given index.
	 * 
	 * @param index
	 *            The index of the frame to select.
	 */
	public void selectFrameAt(final int index) {
		// The index is clamped to the frame list, so an index out of range still selects a frame.
		setSelectedFrame(FrameList.clampIndex(index, frameList.getFrames()));
	}

	/**
	 * Clears the selection of the frame list.
	 */
	public void clearSelection() {
		frameList.refresh();
	}

	/**
	 * Gets the selected frame.
	 * 
	 * @return The selected frame.
	 */
	public SettingsHolder getSelectedFrame() {
		// delegate to the frame list
		return frameList.getSelectedFrame();
	}

	/**
	 * Gets the selected step index.
	 * 
	 * @return The selected step index.
	 */
	public int getSelectedIndex() {
		return frameList.getSelectedFrameIndex();
	}
}
