package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Base of the editors the editor window switches between: each edits one kind of document, shown
 * on the shared GL canvas, with its own menus, tool windows and undo history.
 */
public abstract class Host implements UndoHost {
	private static final Logger LOG = Logger.getLogger(Host.class);

	private final ErrorLog owner;

	private Object document;

	private File documentFile;

	private boolean active;

	private boolean enabled = true;

	private boolean modified;

	private Host parentEditor;

	private List menus = new ArrayList();

	/** Tool windows, each mapped to whether it is shown while this editor is active. */
	private Map toolWindows = new LinkedHashMap();

	private UndoHistory undoHistory;

	/** The pointer in world coordinates, as of the last mouse event. */
	protected Point mousePosition = new Point();

	/**
	 * Stays 0 until the first frame, which therefore gets an elapsed time of 0.
	 */
	private long lastFrameTime;

	/** Cleared on activation, so fonts are loaded again on the next frame, with GL current. */
	private boolean fontLoaded;

	public Host(ErrorLog owner) {
		this.owner = owner;
		// The first document is set before the undo history, whose first snapshot writes it.
		setDocument(createMapData());
		undoHistory = new UndoHistory(this);
	}

	/** A new, empty document of this editor's kind. */
	public abstract Object createMapData();

	/** Reads and writes this editor's documents. */
	public abstract BotProvider createDocumentHandler();

	/** The kind of document, as shown to the user ("Map"). */
	public abstract String getTypeName();

	public abstract String getFileExtension();

	/** Writes the editor's own state (view, selection) that goes with the document. */
	public abstract void saveToStream(OutputStream out);

	/** Restores what saveToStream wrote; a null stream means there is none. */
	public abstract void loadFromStream(InputStream in);

	/** Draws the document; elapsed is the time since the last frame in seconds. */
	public abstract void render(float elapsed);

	/** Loads the fonts the editor draws its overlay with. */
	public abstract void loadFont();


	public ErrorLog getOwner() {
		return owner;
	}

	public ErrorLog getErrorLog() {
		return owner;
	}

	/** The editor's stored preferences, where window placements are kept. */
	public XmlDocumentHolder getSettings() {
		return owner.getConfigStore();
	}

	public ExceptionSafeLookup getResources() {
		return owner.getResource();
	}

	public CanvasView getCanvas() {
		return owner.getGlCanvas();
	}

	public String getName() {
		return getTypeName();
	}

	public Object getDocument() {
		return document;
	}

	public void setDocument(Object document) {
		this.document = document;
	}

	public File getDocumentFile() {
		return documentFile;
	}

	/** The window title names the file, so it is set again with it (open, import, new, save as). */
	public void setDocumentFile(File file) {
		// Absolute, as the file chooser gives it: the map editor's save tells the map's own folder by
		// File.equals, and a new or imported map's file is relative (Game.mapsDir, Game.editorDir).
		this.documentFile = file != null ? file.getAbsoluteFile() : null;
		// Only the active editor owns the shared window title; an inactive one leaves it alone.
		if (active)
			owner.setModified(modified);
	}

	/** The file's name without extension, or "Untitled" for a document never saved. */
	public String getDocumentTitle() {
		if (documentFile == null)
			return "Untitled " + getTypeName();
		return FileUtils.getBaseName(documentFile);
	}

	public UndoHistory getUndoHistory() {
		return undoHistory;
	}

	public List getMenus() {
		return menus;
	}

	public void setMenus(List menus) {
		this.menus = menus;
	}

	public Map getToolWindows() {
		return toolWindows;
	}

	public Host getParentEditor() {
		return parentEditor;
	}

	public void setParentEditor(Host parentEditor) {
		this.parentEditor = parentEditor;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Ready for a new command: not busy with one already. */
	public boolean isReady() {
		return enabled;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Showing the tool windows marked for it on activation and hiding them all on deactivation,
	 * each marked as it was shown then, so the windows the user opened come back with the editor.
	 */
	public void setActive(boolean active) {
		// Repeated calls do nothing. A second deactivation would otherwise record every window as
		// hidden and lose the user's choice.
		if (this.active == active)
			return;
		this.active = active;
		for (Iterator i = toolWindows.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			JDialog window = (JDialog) entry.getKey();
			// Visibility is read before hiding; read afterwards it would always be false.
			if (!active)
				entry.setValue(Boolean.valueOf(window.isVisible()));
			window.setVisible(active && ((Boolean) entry.getValue()).booleanValue());
		}
		// Only becoming active reloads fonts and repaints; deactivation just hides the windows.
		if (active)
			activate();
	}

	/** Called each time the editor becomes active. */
	public void activate() {
		fontLoaded = false;
		refresh();
	}

	/** Called on a sub-editor once its parent has handed it the canvas. */
	public void onActivated() {
		getCanvas().requestFocus();
		refresh();
	}

	public void refresh() {
		getCanvas().repaint();
	}

	/**
	 * Opens a document from a file, read with the resources of the folder it lies in; false, with
	 * the error logged, when that folder has none or the file cannot be read.
	 */
	public boolean open(File file) {
		if (!owner.syncResource(file))
			return false;
		try {
			Object loaded = XmlUtils.loadObject(file, createDocumentHandler());
			// A null result leaves the current document and file untouched.
			if (loaded == null)
				return false;
			setDocument(loaded);
			setDocumentFile(file);
			// null because a file opened this way carries no saved view or selection.
			loadFromStream(null);
			// Activated again, now with the document and its resources in place.
			activate();
			// Starts the undo history over from the loaded document.
			undoHistory.reset(undoHistory.captureState());
			return true;
		} catch (Exception e) {
			// Any failure while reading is logged and reported as false, not thrown.
			LOG.error(e, e);
			return false;
		}
	}

	/** Starts a new, empty document, not yet saved to a file (File > New). */
	public void newDocument() {
		setDocument(createMapData());
		setDocumentFile(null);
		undoHistory.reset(undoHistory.captureState());
	}

	/** Saves to the document's file, or asks for one when it has none. */
	public void save() {
		if (documentFile == null)
			saveAs();
		else
			saveToFile(documentFile);
	}

	/** Asks for a file and saves the document there. */
	public void saveAs() {
		// The chooser starts at the current file, or at ErrorLog.dataDir for a document never
		// saved.
		File file = owner.chooseSaveFile("Save " + getTypeName() + " As", "save-" + getFileExtension(), null,
				documentFile != null ? documentFile : ErrorLog.dataDir);
		// When null comes back, nothing is saved. The file is given the editor's extension before
		// saving.
		if (file != null)
			saveToFile(FileUtils.withExtension(file, getFileExtension()));
	}

	protected void saveToFile(File file) {
		XmlUtils.saveObject(file, document, createDocumentHandler());
		setDocumentFile(file);
		// The saved snapshot is what later states are compared against for the modified flag.
		undoHistory.setState(undoHistory.captureState());
		undoHistory.record(undoHistory.getState());
	}

	/**
	 * Writes the document content only; the editor's view and selection go through saveAux and
	 * loadAux.
	 */
	public void saveState(OutputStream out) throws IOException {
		XmlUtils.writeObject(out, document, createDocumentHandler());
	}

	public void loadState(InputStream in) throws IOException {
		setDocument(XmlUtils.loadObject(in, createDocumentHandler()));
	}

	public void saveAux(OutputStream out) throws IOException {
		saveToStream(out);
	}

	public void loadAux(InputStream in) throws IOException {
		loadFromStream(in);
	}

	/** Only the current editor's state shows in the window title. */
	public void setModified(boolean modified) {
		this.modified = modified;
		if (active)
			owner.setModified(modified);
	}

	public boolean hasUnsavedChanges() {
		return modified;
	}

	public void saveIfNeeded() {
		// Saving a document that has never been saved opens the Save As chooser.
		if (modified)
			save();
	}

	/**
	 * Draws one frame: the canvas calls this with its matrices set. Nothing is drawn before the
	 * canvas's first runnable has made the default resources the fonts come from.
	 */
	public void render() {
		if (owner.getPendingResource() == null)
			return;
		long now = System.nanoTime();
		// The first frame gets 0. After that, 16,666,667 ns between frames gives about 0.0167 s.
		float elapsed = lastFrameTime == 0 ? 0 : (now - lastFrameTime) / 1.0E9F;
		lastFrameTime = now;
		// prepareFrame calls this as well; the flag makes that second call do nothing.
		loadFontIfNeeded();
		prepareFrame();
		render(elapsed);
	}

	/**
	 * Runs before each frame is drawn. The pointer position comes from the mouse events only: asking
	 * the canvas for it takes the AWT tree lock inside the GL paint, which deadlocks with a window
	 * being shown on another thread.
	 */
	public void prepareFrame() {
		// A sub-editor is drawn by its parent, which calls this but not render().
		loadFontIfNeeded();
	}

	/**
	 * Draws the grid set in the grid dialog over the visible part of the canvas; size 0 draws
	 * none.
	 */
	public void drawGrid() {
		GridConfigDialog grid = owner.getSharedViewDialog();
		int size = grid.getGridSize();
		if (size <= 0)
			return;
		IntRect bounds = getCanvas().getVisibleBounds();
		// The bounds can arrive with left above right or top above bottom, so they are ordered
		// first.
		int minX = Math.min(bounds.left, bounds.right);
		int maxX = Math.max(bounds.left, bounds.right);
		int minY = Math.min(bounds.top, bounds.bottom);
		int maxY = Math.max(bounds.top, bounds.bottom);
		GlDraw.setColor(grid.getGridColor());
		// Lines fall on multiples of size: minX 37 with size 10 starts at 30. For -37 the
		// remainder is -7, so the first line is -30, still on a multiple.
		for (int x = minX - minX % size; x <= maxX; x += size)
			GlDraw.drawLine(x, minY, x, maxY);
		for (int y = minY - minY % size; y <= maxY; y += size)
			GlDraw.drawLine(minX, y, maxX, y);
	}

	private void loadFontIfNeeded() {
		if (!fontLoaded) {
			loadFont();
			fontLoaded = true;
		}
	}

	/**
	 * Each input event first ticks the undo history, as the map editor does for a delegated edit:
	 * the changes the events make are recorded at most once a second and by the next event.
	 */
	public void handleMouse(MouseEvent event, Point point) {
		undoHistory.tick(false);
		handleMouseDrag(event, point);
	}

	/**
	 * Keeps the pointer position; a drag with the middle button pans the view.
	 */
	public void handleMouseDrag(MouseEvent event, Point point) {
		// mousePosition is not updated during a middle drag, so each pan is measured from the
		// point the drag grabbed. Other events store a copy of point.
		if (event.getID() == MouseEvent.MOUSE_DRAGGED && SwingUtilities.isMiddleMouseButton(event))
			getCanvas().pan(mousePosition.x - point.x, mousePosition.y - point.y);
		else
			mousePosition = new Point(point);
	}

	/**
	 * Home resets the zoom, and page up and down zoom in and out.
	 */
	public void handleKey(KeyEvent event) {
		undoHistory.tick(false);
		// Every key event ticks the undo history, but only key presses zoom; releases and typed
		// keys stop here.
		if (event.getID() != KeyEvent.KEY_PRESSED)
			return;
		switch (event.getKeyCode()) {
		case KeyEvent.VK_HOME:
			getCanvas().resetZoom();
			break;
		case KeyEvent.VK_PAGE_UP:
			getCanvas().zoomBy(1);
			break;
		case KeyEvent.VK_PAGE_DOWN:
			getCanvas().zoomBy(-1);
			break;
		}
	}
}
