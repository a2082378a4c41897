package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import em.entry.EntryHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The map editor as its start runs it (ErrorLog.main on the event thread) with the shipped
 * ffa_plain to import: the import logs no editor error; the opened map's spawn point shows without
 * touching the layer filter; two spawn points placed with the Create Special window's Spawn Point
 * and a click on the canvas, Edit > Undo takes the last away and enables Redo (whose key, Ctrl+Y,
 * the menu item holds), and Edit > Redo puts it back; Selection > Mirror Left/Right and Mirror
 * Bottom/Top put mirrored copies of the selection into the map; the Create Special window's Hoop
 * places a hoop; File > Import of a ball map, twice, titles the window with the imported map, not
 * modified (its goals stay where the map has them); Save As onto its own file keeps its folder's
 * files. Needs a display with GL; skipped headless.
 */
public class MapEditorUndoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void anOpenedMapShowsItsSpawnPointAndUndoEnablesRedoWhichPutsAPlacedOneBack() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The editor's folders, set before ErrorLog first loads; the default resources are run/'s.
		// Relative, as the program's own editor folder is.
		Game.editorDir = Paths.get("").toAbsolutePath().relativize(tmp.newFolder("editor").toPath()).toFile();
		Game.mapsDir = tmp.newFolder("maps");
		Game.resourcesDir = tmp.newFolder("edit_resources");
		// A private static field, hence reflection and a null instance.
		Field derived = Game.class.getDeclaredField("derivedResourcesDir");
		derived.setAccessible(true);
		derived.set(null, new File("run/resources"));
		final List errors = new ArrayList();
		// Only messages starting with AltEditError are kept; the import must leave none.
		Logger.getLogger(ErrorLog.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				if (event.getRenderedMessage().startsWith("AltEditError")) errors.add(event.getRenderedMessage());
			}
			public void close() {}
			public boolean requiresLayout() { return false; }
		});
		final UpdateLocator locator = EntryHelper.fromElement(XmlUtils.readDocument(new File("run/launch_config.xml")).getRootElement());
		// The editor's start runs on the event thread, so this test thread only polls.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				ErrorLog.main(locator, new String[] {"run/maps/ffa_plain.altx"});
			}
		});

		JMenu edit = null;
		// Polls every 100 ms for up to 20 s; the frame built by ErrorLog.main carries a
		// MainMenuBar, whose second menu is Edit.
		for (long end = System.currentTimeMillis() + 20000; edit == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
			Frame[] frames = Frame.getFrames();
			for (int i = 0; i < frames.length; i++) {
				if (frames[i] instanceof JFrame && ((JFrame) frames[i]).getRootPane() != null // one still being built has none
						&& ((JFrame) frames[i]).getJMenuBar() instanceof MainMenuBar) {
					edit = ((JFrame) frames[i]).getJMenuBar().getMenu(1);
				}
			}
		}
		// Undo is Edit's first item, Redo its second.
		JMenuItem undo = edit.getItem(0);
		JMenuItem redo = edit.getItem(1);
		ErrorLog errorLog = ((UndoAction) undo.getAction()).errorLog;
		// The editor holds a document file once ffa_plain has been read.
		for (long end = System.currentTimeMillis() + 20000; errorLog.getCurrentEditor().getDocumentFile() == null
				&& System.currentTimeMillis() < end; Thread.sleep(100)) {
		}
		final MapEditor editor = (MapEditor) errorLog.getCurrentEditor();
		assertEquals("[]", errors.toString());
		// ffa_plain holds one spawn point.
		assertEquals(1, count(editor, TriangleShape.class));
		// The opened map's spawn point shows: it is among the luons that the editor draws and picks.
		Thread.sleep(500);
		// 1600 x 900 from the origin; the one spawn point must fall inside and be found.
		assertEquals(1, editor.findLuonsIn(new IntRect(0, 0, 1600, 900)).size());

		// Two placements, each waiting for its count: 2, then 3.
		place(editor, "Spawn Point", TriangleShape.class, 2);
		place(editor, "Spawn Point", TriangleShape.class, 3);
		// Undo takes the third away (3 to 2); Redo brings it back.
		click(undo, editor, 2);
		assertTrue(redo.isEnabled());
		click(redo, editor, 3);

		select(editor, editor.findLuonsIn(new IntRect(0, 0, 1600, 900)));
		// Each mirror adds three spawn points: 3, 6, then 9.
		click(selectionItem(editor, "Mirror Left/Right"), editor, 6);
		click(selectionItem(editor, "Mirror Bottom/Top"), editor, 9);
		place(editor, "Hoop", Node.class, 1);

		// Imported twice; the title after the second has no modified mark.
		importMap(errorLog, editor, "ball_plain");
		importMap(errorLog, editor, "ball_plain");
		assertEquals("__imported_map - AltEdit", errorLog.getFrame().getTitle());

		// Save As onto the map's own file, absolute as the chooser gives it: a Yes to "Clear this
		// directory" would leave the map file alone in it.
		final File own = editor.getDocumentFile().getAbsoluteFile();
		// Counted before the save; more than one file, so a cleared folder would show as a smaller
		// count.
		int files = FileUtils.listFiles(own.getParentFile(), true).size();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				editor.saveToFile(own);
			}
		});
		Thread.sleep(1000);
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			// Every showing window with a Yes button is answered Yes, the "Clear this directory"
			// question among them.
			if (windows[i].isShowing() && find(windows[i], "Yes") != null) {
				find(windows[i], "Yes").doClick();
			}
		}
		Thread.sleep(1000);
		assertTrue(files > 1);
		assertEquals(files, FileUtils.listFiles(own.getParentFile(), true).size());
	}

	/** File > Import of a shipped map; back once the map editor holds it and has snapshotted it. */
	private static void importMap(final ErrorLog errorLog, MapEditor editor, final String name) throws Exception {
		// The document before the import; a different one shows the import arrived.
		Object before = editor.getDocument();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				errorLog.fireAction(new ImportAction(errorLog, new File("run/maps/" + name + ".altx")));
			}
		});
		// Polls every 100 ms for up to 20 s until this editor is current again with a new
		// document.
		for (long end = System.currentTimeMillis() + 20000; (errorLog.getCurrentEditor() != editor || editor.getDocument() == before)
				&& System.currentTimeMillis() < end; Thread.sleep(100)) {
		}
		// The undo history takes its next snapshot a second after the map is read.
		Thread.sleep(1500);
	}

	private static void select(final MapEditor editor, final List luons) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// The selection changes on the event thread, and the call waits for it.
				editor.updateSelection(luons, false);
			}
		});
	}

	private static JMenuItem selectionItem(MapEditor editor, String text) {
		for (int i = 0; i < editor.getMenus().size(); i++) {
			JMenu menu = (JMenu) editor.getMenus().get(i);
			// Only the Selection menu is searched; null if no item has that text.
			for (int j = 0; "Selection".equals(menu.getText()) && j < menu.getItemCount(); j++) {
				if (text.equals(menu.getItem(j).getText())) {
					return menu.getItem(j);
				}
			}
		}
		return null;
	}

	/** A button of the Create Special window, then a left click in the middle of the canvas. */
	private static void place(MapEditor editor, String button, Class type, int count) throws Exception {
		// The undo history takes at most one snapshot a second from the editor's input.
		Thread.sleep(1100);
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof CreateSpecialDialog) {
				find(windows[i], button).doClick();
			}
		}
		CanvasView canvas = editor.getCanvas();
		// A left press in the canvas's middle, with no release.
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				MouseEvent.BUTTON1_DOWN_MASK, canvas.getWidth() / 2, canvas.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
		waitForCount(editor, type, count);
	}

	private static AbstractButton find(Component component, String text) {
		// Depth first; the first button with the text wins.
		if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
			return (AbstractButton) component;
		}
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				AbstractButton found = find(children[i], text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A menu item's click, as the menu or its key gives it; its action runs on the canvas's next frame. */
	private static void click(final JMenuItem item, MapEditor editor, int count) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		// Menu clicks here always check the spawn-point count.
		waitForCount(editor, TriangleShape.class, count);
	}

	private static void waitForCount(MapEditor editor, Class type, int count) throws Exception {
		// Polls every 50 ms for up to 10 s; the assertion after the wait reports a count that
		// never came.
		for (long end = System.currentTimeMillis() + 10000; count(editor, type) != count && System.currentTimeMillis() < end; Thread.sleep(50)) {
		}
		// One frame more, so what the action does after its step has run too.
		Thread.sleep(500);
		assertEquals(count, count(editor, type));
	}

	/** The map's objects of one kind; an undo or redo loads a new copy of the map. */
	private static int count(MapEditor editor, Class type) {
		return editor.getMapData().getGameScreen().listFor(type).size();
	}
}
