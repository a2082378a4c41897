/*
 * Edits a map document, a QueryResult made of views (TypeRegistry) whose entity lists are wrapped
 * as BaseWidget "luons" for display and selection. Each frame, prepareFrame rebuilds the
 * layer-filtered scene when the dirty flag is set, and render draws the scene, selection handles,
 * placement ghosts and a text overlay. Mouse and key input drive an EditorMode state machine for
 * selecting, transforming, placing copies and creating textured geometry. Editing a luon property
 * can be handed to another Host found by the property's class; until Enter or Escape commits it,
 * input goes to that editor. Before export the map is validated, and saving can relocate the map
 * into a folder named after it.
 */
package unnamed;

import com.install4j.api.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.lwjgl.opengl.GL11;

/**
 * Map editor.
 */
public class MapEditor extends Host {
	static final Logger LOGGER = Logger.getLogger(MapEditor.class);

	/**
	 * Scales the handle size of selected luons' points in drawSelection through step(0);
	 * prepareFrame calls end() on it once per frame.
	 */
	private static final Modifier oscillator = new OscillatingValue(
			0.0f, 1.0f, 1.5f, TimeUnits.framesFromSeconds(0.2857143F));

	private FontRenderer font;


	/**
	 * setMode is the usual way to change this, because it also resets the lasso, the drag anchor,
	 * the selection and any delegate edit; clearSelection and the MANIPULATE_SELECTED fallback in
	 * handleMouseDrag assign it directly.
	 */
	private EditorMode mode = EditorMode.PREVIEW;

	/** Luons on the active layer(s); only these can be selected. */
	private List visibleLuons = new ArrayList();

	/**
	 * Scene of the luons shown in the editor.
	 * This is just used for drawing, all edits should be performed on the actual map.
	 */
	private EntityContainer scene = new EntityContainer(10, 10);
	/**
	 * Set by addLuon, removeLuon, removeBrokenGeometry and setMapData; while true, prepareFrame
	 * calls rebuildVisible, which clears it again. pasteLuons clears it by hand so its fresh
	 * selection is not wiped by a rebuild.
	 */
	protected boolean dirty;
	/**
	 * Holds luons from visibleLuons. updateSelection keeps the mode in step with it: non-empty
	 * means MANIPULATE_SELECTED, empty means PREVIEW.
	 */
	Set selected = new HashSet();

	/** Luons waiting to be placed. Left click drops them, right click cancels. */
	PairList placement = new PairList();

	/** Editor handling a delegated edit of a luon property, or null. */
	Host activeEditor;

	/**
	 * Canvas point where the delegate edit began; drags reach the delegate relative to it, and
	 * Space recentres the canvas on it.
	 */
	Point editorOrigin;
	/**
	 * Key in the form built by makeLuonKey; captureState saves it so restoreState can find the
	 * same luon and property again.
	 */
	private String editorTarget;
	private BaseWidget editorLuon;
	private Object editorObject;

	/**
	 * Texture used for each new geometry while in CREATE_GEOM_USING_SELECTED_TEXTURE mode.
	 */
	private ImageRegion selectedTexture;

	PlayTestSession pendingState;

	// menu items in map menu
	private JMenu mapMenu;

	/** Menu whose items are disabled if there is no selection. */
	private JMenu selectionMenu;
	private JMenu moveToViewMenu;

	/**
	 * Set up with the selection centre and a copy of the selection when a lasso press starts; its
	 * display luons are drawn in place of the selected ones until the drag is released.
	 */
	TransformWindow transformer;

	private CreateGeomDialog toolPaletteA;
	private CreateSpecialDialog toolPaletteB;
	private FilterView layerPanel;
	ViewEditorDialog viewSelector;
	ColorChooserDialog backgroundColorDialog;
	JCheckBoxMenuItem blackSmokeItem;
	JCheckBoxMenuItem alwaysClearItem;
	private LuonEditDialog selectionPopup;

	/** Contains entities for render */
	private EntityContainer previewScene;

	/**
	 * Passed to previewScene.onUpdate in render, only while a delegate editor is active.
	 */
	private FloatCallback valueCallback = new EditorRenderer(this);

	/**
	 * Its anchor is non-null only while a rubber-band selection is being drawn; drawSelection and
	 * handleKey test it for that.
	 */
	private DragSelection dragBox = new DragSelection();
	TransformHandles lasso = new TransformHandles();

	public MapEditor(ErrorLog lu) {
		// The tool windows must be registered before createMenus runs, because the Window menu is
		// filled from getToolWindows.
		super(lu);

		// Window placement is restored from the settings under a slug key, so the dialog reopens
		// where it was.
		transformer = new TransformWindow();
		WindowPlacement.restore(XmlUtils.toSlug("level-editor-luon-xform"),
				transformer, getSettings());

		toolPaletteA = new CreateGeomDialog(JOptionPane.getRootFrame(), 71, 71,
				this);
		getToolWindows().put(toolPaletteA, false);

		toolPaletteB = new CreateSpecialDialog(JOptionPane.getRootFrame(), 65,
				65, this);
		getToolWindows().put(toolPaletteB, false);

		layerPanel = new FilterView(JOptionPane.getRootFrame(), 70, 70, this);
		getToolWindows().put(layerPanel, true);

		viewSelector = new ViewEditorDialog(JOptionPane.getRootFrame(), 66, 66,
				this);
		getToolWindows().put(viewSelector, true);
		// viewSelector is built before setMenus; getCurrentView and setMapData fall back or skip
		// while it is still null.
		viewSelector.refreshCanvas();

		backgroundColorDialog = new ColorChooserDialog(
				"Change Background Color", Color.WHITE, false);
		WindowPlacement.restore("level-bg-color-dialog", backgroundColorDialog,
				getSettings());

		setMenus(createMenus());
	}

	public FilterView getLayerPanel() {
		return layerPanel;
	}

	/**
	 * Builds the Map, Selection, Window, Test and Export menus. Most actions are wrapped in an
	 * ExecutorTask on the canvas; Run and Export are passed their task directly.
	 */
	protected List createMenus() {
		List list = new ArrayList();
		mapMenu = ErrorLog.createMenu("Map");
		mapMenu.setMnemonic('M');
		list.add(mapMenu);
		mapMenu.add(new JMenuItem(ActionFactory.createAction(
				"Configure Game Mode", 0, 0, new ExecutorTask(
						this.getCanvas(), new ShowWindowAction(
								this, this)))));
		mapMenu.add(new JMenuItem(ActionFactory.createAction(
				"Change Background Color", 67, 0,
				new ExecutorTask(this.getCanvas(), new PickColorAction(this,
						this)))));
		mapMenu.add(new JMenuItem(ActionFactory.createAction(
				"Change Name Text Color", 0, 0,
				new ExecutorTask(this.getCanvas(), new ChangeNameColorAction(this,
						this)))));
		mapMenu.add(blackSmokeItem = new JCheckBoxMenuItem(ActionFactory.createAction(
				"Use Black (instead of Gray) Smoke To Indicate Plane Damage", 0, 0,
				new ExecutorTask(this.getCanvas(), new CheckboxAction(this,
						this)))));
		mapMenu.add(alwaysClearItem = new JCheckBoxMenuItem(ActionFactory.createAction(
				"Always Clear Background", 0, 0,
				new ExecutorTask(this.getCanvas(), new ToggleAction(this,
						this)))));
		list.add(mapMenu);
		// setMode and clearSelection enable or disable every item of this menu as a selection
		// appears or is cleared. moveToViewMenu is a JMenu, which is itself a JMenuItem, so it is
		// switched with the rest.
		selectionMenu = ErrorLog.createMenu("Selection");
		selectionMenu.setMnemonic('S');
		list.add(selectionMenu);
		selectionMenu.add(new JMenuItem(ActionFactory.createAction("Cut", 88,
				88,
				new ExecutorTask(this.getCanvas(), new DelayedEnableTask(
						this, this)))));
		selectionMenu.add(new JMenuItem(ActionFactory.createAction(
				"Copy",
				67,
				67,
				new ExecutorTask(this.getCanvas(), new DeactivateAction(this,
						this)))));
		selectionMenu
				.add(new JMenuItem(ActionFactory.createAction("Transform", 84,
						84,
						new ExecutorTask(this.getCanvas(), new CenterViewportAction(
								this, this)))));
		// refreshViewMenu fills this submenu, with one entry for each view of the map.
		moveToViewMenu = ErrorLog.createMenu(ActionFactory.configureAction(
				new NamedAction(this.getOwner(), "Move to View"), 77, 77));
		selectionMenu.add(moveToViewMenu);
		selectionMenu.add(new JMenuItem(ActionFactory.createAction(
				"Mirror Left/Right", 76, 76,
				new ExecutorTask(this.getCanvas(), new RefreshTask(
						this, this)))));
		selectionMenu.add(new JMenuItem(ActionFactory.createAction(
				"Mirror Bottom/Top", 66, 0,
				new ExecutorTask(this.getCanvas(), new MirroredCopyTask(
						this, this)))));
		JMenu windowMenu = ErrorLog.createMenu("Window");
		windowMenu.setMnemonic('W');
		list.add(windowMenu);
		// Only tool windows that are CheckableFrame get an entry, taken from their own
		// getMenuItem.
		for (Iterator it = this.getToolWindows().keySet().iterator();
				it.hasNext();) {
			JDialog component = (JDialog) it
					.next();
			if (component instanceof CheckableFrame) {
				windowMenu.add(((CheckableFrame) component)
						.getMenuItem());
			}
		}
		windowMenu
				.add(new JMenuItem(ActionFactory.createAction("Place Sprite", 69,
						69,
						new ExecutorTask(this.getCanvas(), new InsertAction(this, this)))));
		JMenu testMenu = ErrorLog.createMenu("Test");
		testMenu.setMnemonic('T');
		list.add(testMenu);
		testMenu
				.add(new JMenuItem(ActionFactory.createAction("Run", 82, 82,
						new RunMapTask(this))));
		JMenu exportMenu = ErrorLog.createMenu("Export");
		exportMenu.setMnemonic('P');
		list.add(exportMenu);
		exportMenu
				.add(new JMenuItem(ActionFactory.createAction(
						"Export Downloadable Map",
						80,
						0,
						new SaveGameRunnable(this))));
		return list;
	}

	/**
	 * Returns readable problems found in the game screen; an empty list means the map can be
	 * exported. At most one mode is checked, in the order objective, Plane Ball, then base (TBD)
	 * maps. The turret limit is checked for every map.
	 */
	final List findMapErrors() {
		List list = new ArrayList();
		TypeRegistry mapView = this.getMapData().getGameScreen();
		// The secondary list holds the spawn points, whose teams are read below through getBody2.
		if (mapView.getSecondaryList().size() == 0) {
			list.add("No spawn points defined");
		}
		boolean objectiveMode = false;
		boolean planeBall = false;
		// Stops at the first crate that spawns BALL or DEMOLITION_CHARGE, so that crate alone
		// picks the mode. A crate that spawns both counts as Plane Ball because BALL is tested
		// first.
		for (Iterator iterator = mapView.getTertiaryList().iterator(); iterator
				.hasNext();) {
			PowerupCrate crate = (PowerupCrate) iterator.next();
			if (crate.getSpawnTypes().contains(PowerUpType.BALL)) {
				planeBall = true;
				break;
			}
			if (crate.getSpawnTypes().contains(PowerUpType.DEMOLITION_CHARGE)) {
				objectiveMode = true;
				break;
			}
		}
		if (objectiveMode) {
			// Collects the distinct teams of the spawn points; for example, four spawns on teams
			// A, A, B, B give a set of size 2.
			Set set = new HashSet();
			TriangleShape spawnPoint;
			for (Iterator iterator1 = mapView.getSecondaryList().iterator();
					iterator1.hasNext(); set.add(spawnPoint.getBody2())) {
				spawnPoint = (TriangleShape) iterator1
						.next();
			}
			if (set.size() != 2) {
				list.add(new StringBuilder()
						.append("Objective mode requires spawn points for exactly 2 teams (current map has ")
						.append(set.size()).append(")").toString());
			} else {
				for (Iterator iterator2 = mapView.getQuaternaryList()
						.iterator();
						iterator2.hasNext();) {
					MapBase mapbase = (MapBase) iterator2
							.next();
					if (!set.contains(mapbase.getBody2())) {
						// The set has exactly two entries here, so calling next twice names both
						// allowed teams.
						Iterator iterator3 = set.iterator();
						list.add(new StringBuilder()
								.append("Objective mode base's team '")
								.append(mapbase.getBody2())
								.append("' does not match spawn points: '")
								.append(iterator3
										.next()).append("' or '")
								.append(iterator3
										.next()).append("'")
								.toString());
					}
				}

			}
		} else if (planeBall) {
			List list1 = mapView.getSeptenaryList();
			// Plane Ball needs exactly two goals on two different teams, each one of
			// Team.selectableTeams.
			if (list1.size() == 2) {
				Team team = ((MapGoal) list1
						.get(0)).getBody2();
				Team team1 = ((MapGoal) list1
						.get(1)).getBody2();
				if (team.equals(team1)) {
					list.add("Plane Ball goals must be on different teams");
				}
				if (!Team.selectableTeams.contains(team)) {
					list.add(new StringBuilder()
							.append("Plane Ball goals cannot have team=")
							.append(team).toString());
				}
				if (!Team.selectableTeams.contains(team1)) {
					list.add(new StringBuilder()
							.append("Plane Ball goals cannot have team=")
							.append(team1).toString());
				}
				List list2 = new ArrayList();
				Set set1 = new HashSet();
				// Every ball spawner is counted and its team collected. A spawner that also
				// selects other powerups is reported but still counted.
				for (Iterator iterator4 = mapView.getTertiaryList()
						.iterator(); iterator4.hasNext();) {
					PowerupCrate crate1 = (PowerupCrate) iterator4.next();
					if (crate1.getSpawnTypes().contains(PowerUpType.BALL)) {
						if (crate1.getSpawnTypes().size() != 1) {
							list.add(new StringBuilder()
									.append("Ball powerup spawners must not select any other types of powerups (selected=")
									.append(crate1.getSpawnTypes()).append(
											")").toString());
						}
						list2.add(crate1);
						set1.add(crate1.getBody2());
					}
				}

				// Only the first missing team is reported. Example: spawners on A, A and SPECTATOR
				// with goals A and B give a count of 3 that includes SPECTATOR and A, so B is
				// reported.
				if (list2.size() != 3) {
					list.add(new StringBuilder()
							.append(
									"Plane Ball maps must have 3 ball powerup spawners: one for each team, and one for '")
							.append(Team.SPECTATOR.getLabel()).append(
									"' (current map has ").append(
									list2.size()).append(")").toString());
				} else if (!set1.contains(Team.SPECTATOR)) {
					list.add(new StringBuilder()
							.append(
									"Plane Ball requires a ball powerup spawner for team '")
							.append(Team.SPECTATOR.getLabel())
							.append("'").toString());
				} else if (!set1.contains(team)) {
					list.add(new StringBuilder()
							.append(
									"Plane Ball requires a ball powerup spawner for team '")
							.append(team.getLabel()).append(
									"'").toString());
				} else if (!set1.contains(team1)) {
					list.add(new StringBuilder()
							.append(
									"Plane Ball requires a ball powerup spawner for team '")
							.append(team1.getLabel()).append(
									"'").toString());
				}
			} else {
				list.add(new StringBuilder()
						.append("Plane Ball maps must have 2 goals (current map has ")
						.append(list1.size()).append(")").toString());
			}
		} else if (mapView.getQuaternaryList().size() > 0) {
			// Without objective or ball crates, any bases turn this into a base map, which needs
			// exactly two bases on different selectable teams.
			if (mapView.getQuaternaryList().size() == 2) {
				Team team2 = ((MapBase) mapView.getQuaternaryList().get(0)).getBody2();
				Team team3 = ((MapBase) mapView.getQuaternaryList().get(1)).getBody2();
				if (team2.equals(team3)) {
					list.add("TBD bases must be on different teams");
				}
				if (!Team.selectableTeams.contains(team2)) {
					list.add((new StringBuilder()).append(
							"TBD bases cannot have team=").append(team2).toString());
				}
				if (!Team.selectableTeams.contains(team3)) {
					list.add((new StringBuilder()).append(
							"TBD bases cannot have team=").append(team3).toString());
				}
			} else {
				list.add((new StringBuilder()).append(
						"TBD maps must have 2 bases (current map has ")
						.append(mapView.getQuaternaryList().size())
						.append(")").toString());
			}
		}
		List list3 = mapView.getQuinaryList();
		// Limit is 63 turrets; 64 or more add an error.
		if (list3.size() > 63) {
			list.add(new StringBuilder()
					.append("Max turret count is 63 (current map has ")
					.append(list3.size()).append(")").toString());
		}
		return list;
	}

	@Override
	public void loadFont() {
		// The font comes from the owner's pending resource; drawOverlay draws every line of text
		// with it.
		font = this.getOwner().getPendingResource().loadData(FontType.EDITOR);
	}

	@Override
	public void activate() {
		super.activate();
		// Resets the zoom, zooms out three steps, then centres on the middle of the current view,
		// using integer halves of its size.
		this.getCanvas().resetZoom();
		this.getCanvas().zoomBy(-3);
		this.getCanvas().centerOn(
				getCurrentView().getSize().width / 2,
				getCurrentView().getSize().height / 2);
		// After the view is shown, the layer list and palettes are refreshed, and geometry with
		// too few points is dropped and logged with the context "load".
		viewSelector.showView(this.getMapData().getGameScreen());
		// Every layer box is ticked and "All" is the edit layer, so the map's objects show.
		refreshLayerList();
		refreshPalettes();
		removeBrokenGeometry("load");
	}

	/**
	 * Zooms out from 1:1 until the current view's whole size fits in the canvas, then centres on
	 * it.
	 */
	public void fitView() {
		Dimension size = getCurrentView().getSize();
		CanvasView canvas = this.getCanvas();
		canvas.resetZoom();
		// Zooms out one step at a time while the scaled width or height is bigger than the canvas.
		// If a step leaves the zoom unchanged, the minimum has been reached and the loop stops
		// instead of spinning.
		while (canvas.getZoom() * size.width > canvas.getWidth()
				|| canvas.getZoom() * size.height > canvas.getHeight()) {
			float zoom = canvas.getZoom();
			canvas.zoomBy(-1);
			if (canvas.getZoom() == zoom) {
				break;
			}
		}
		canvas.centerOn(size.width / 2, size.height / 2);
	}

	public void refreshPalettes() {
		toolPaletteA.refresh();
		toolPaletteB.refresh();
	}

	/**
	 * Shows every error from findMapErrors as one HTML bullet list. Without errors it offers to
	 * save first, and opens the export dialog only if no unsaved changes remain, so a declined
	 * save also skips the export.
	 */
	final void checkAndPublish() {
		List mapErrors = findMapErrors();
		if (mapErrors.size() > 0) {
			StringBuilder stringbuilder = new StringBuilder();
			stringbuilder.append("<html>");
			String s;
			for (Iterator iterator = mapErrors.iterator(); iterator
					.hasNext(); stringbuilder.append("* ").append(s).append(
							"<br>")) {
				s = (String) iterator.next();
			}

			stringbuilder.append("</html>");
			Dialogs.showError(JOptionPane.getRootFrame(),
					"Invalid Map", stringbuilder.toString());
		} else {
			this.saveIfNeeded();
			if (!this.hasUnsavedChanges()) {
				new ExportMapDialog(this).setVisible(true);
			}
		}
	}

	/** Drops geometry with fewer than two points from every view. */
	private void removeBrokenGeometry(String context) {
		// The removal sits between two undo-history ticks.
		getUndoHistory().tick(true);
		for (Iterator iterator = getMapData().getScreens().iterator(); iterator.hasNext();) {
			TypeRegistry view = (TypeRegistry) iterator.next();
			List geometry = view.getGeometry();
			// After a remove, i is stepped back so the item that moved into that slot is checked
			// too; for example, removing index 2 of five leaves i at 2 for the next test.
			for (int i = 0; i < geometry.size(); i++) {
				if (((MapView) geometry.get(i)).getLevelData().size() < 2) {
					LOGGER.warn(new StringBuilder("[").append(context)
							.append("] Removing broken geometry ").append(view.getName())
							.append("[").append(i).append("]").toString());
					geometry.remove(i--);
					dirty = true;
				}
			}
		}
		getUndoHistory().tick(true);
	}

	/**
	 * Rebuilds the Move to View submenu from the list of screens. Labels start at 1, and the
	 * mnemonic is the label's first character, so view 12 gets '1'. The current view's entry is
	 * disabled.
	 */
	public void refreshViewMenu() {
		layerPanel.getListPanel().refresh();
		layerPanel.validate();
		moveToViewMenu.removeAll();
		int i = 1;
		for (Iterator iterator = getMapData().getScreens().iterator(); iterator.hasNext();) {
			TypeRegistry view = (TypeRegistry) iterator.next();
			String s = new StringBuilder(String.valueOf(i++)).append(": ")
					.append(view.getName()).toString();
			JMenuItem item = new JMenuItem(ActionFactory.createAction(s, s.charAt(0), 0,
					new ExecutorTask(getCanvas(), new MoveToViewAction(this, this, view))));
			item.setEnabled(view != getCurrentView());
			moveToViewMenu.add(item);
		}
	}

	/**
	 * Maps a point inside bounds onto a view of the given size. Example: bounds left 100, width
	 * 200, view width 800, point x 150 gives (150-100)*800/200 = 200.
	 */
	private Vec2 toViewCoordinates(Vec2 point, Dimension size, IntRect bounds) {
		float x = (point.x - bounds.left) * size.width / bounds.getWidth();
		float y = (point.y - bounds.top) * size.height / bounds.getHeight();
		return new Vec2(x, y);
	}

	/**
	 * Inverse of toViewCoordinates: with the same numbers, x 200 maps back to 100 + 200*200/800 =
	 * 150.
	 */
	final Vec2 fromViewCoordinates(Vec2 point, Dimension size, IntRect bounds) {
		float x = bounds.left + point.x * bounds.getWidth() / size.width;
		float y = bounds.top + point.y * bounds.getHeight() / size.height;
		return new Vec2(x, y);
	}

	public void refreshLayerList() {
		layerPanel.getListPanel().resetSelection();
	}

	private void setMode(EditorMode newMode) {
		// Any delegate edit ends first, so a mode change always returns input to this editor.
		endDelegateEdit();
		this.mode = newMode;
		lasso.reset();
		if (newMode == EditorMode.SELECT) {
			dragBox.clearAnchor();
		}
		// Leaving both selection modes drops the selection. clearSelection does not call setMode,
		// so the two do not recurse.
		if (newMode != EditorMode.SELECT
				&& newMode != EditorMode.MANIPULATE_SELECTED) {
			clearSelection();
		}
		if (newMode == EditorMode.MANIPULATE_SELECTED) {
			// The lasso handles are fitted to the current selection, and the whole Selection menu
			// is enabled.
			lasso.attach(selected);
			Component[] menuComponents = selectionMenu.getMenuComponents();
			for (int i = 0; i < menuComponents.length; i++) {
				((JMenuItem) menuComponents[i]).setEnabled(true);
			}
		}
	}

	/**
	 * Writes a finished delegate edit back into the current view. All of the view's entities are
	 * removed and then added again from the wrapper list. The edited luon takes its place as a
	 * fresh copy, or is dropped when it cannot be copied.
	 */
	private void commitEdit() {
		BaseWidget s = editorLuon;
		if (s != null) {
			List list = listLuons(getCurrentView());
			BaseWidget luon;
			for (Iterator iterator = list.iterator(); iterator
					.hasNext(); removeLuon(luon, getCurrentView())) {
				luon = (BaseWidget) iterator.next();
			}

			// Only applies when the fresh wrapper list holds an element equal to the edited luon;
			// otherwise the list is re-added unchanged.
			if (list.contains(s)) {
				int i = list.indexOf(s);
				if (s.canCopy()) {
					s = s.copy();
					list.set(i, s);
				} else {
					list.remove(i);
				}
			}
			BaseWidget luon1;
			for (Iterator iterator1 = list.iterator(); iterator1
					.hasNext(); addLuon(luon1, getCurrentView())) {
				luon1 = (BaseWidget) iterator1.next();
			}

			rebuildVisible();
		}
		endDelegateEdit();
		// Reselects the visible luon that wraps the same entity object as the committed copy, so
		// that it stays selected after the rebuild.
		if (s != null && s.canCopy()) {
			BaseWidget s2;
			for (Iterator iterator2 = visibleLuons.iterator(); iterator2
					.hasNext();) {
				s2 = (BaseWidget) iterator2.next();
				if (s2.getChild() != s.getChild()) {
					continue;
				}
				this.updateSelection(CollectionUtils.listOf(
						new BaseWidget[] { s2 }), false);
				break;
			}

		}
		// A geometry left with fewer than two points, such as one made by a click with no points
		// added, is removed here.
		removeBrokenGeometry("CDCAC");
	}

	private void endDelegateEdit() {
		// Does nothing when no delegate is active. Otherwise the delegate is switched off and
		// unlinked before this editor is reactivated and given the menu bar and focus back.
		if (activeEditor != null) {
			activeEditor.setActive(false);
			activeEditor.setParentEditor(null);
			activeEditor = null;
			editorOrigin = null;
			editorTarget = null;
			editorObject = null;
			editorLuon = null;
			this.setActive(true);
			this.getOwner().refreshMenuBar(this);
			this.getOwner().getFrame().requestFocus();
			this.getCanvas().requestFocus();
			removeBrokenGeometry("CD");
		}
	}

	public BaseWidget getDelegateLuon() {
		return editorLuon;
	}

	/** Key format: luon,index,propertyName */
	private String makeLuonKey(int index, String propertyName) {
		// Example: index 3 and property "track" give "luon,3,track". The index refers to the order
		// of listLuons, so a key holds only while the view's entity lists are unchanged.
		return new StringBuilder().append("luon").append(",").append(index)
				.append(",").append(propertyName).toString();
	}

	/**
	 * Returns null when the key does not start with "luon"; otherwise the wrapper at that index of
	 * a fresh listLuons, so it is a new object each call.
	 */
	public BaseWidget findLuonByKey(TypeRegistry view, String s) {
		String parts[] = s.split(",");
		if (parts[0].equals("luon")) {
			int i = Integer.parseInt(parts[1]);
			return (BaseWidget) listLuons(view).get(i);
		} else {
			return null;
		}
	}

	public Object findLuonProperty(TypeRegistry view, String s) {
		String parts[] = s.split(",");
		if (parts[0].equals("luon")) {
			int i = Integer.parseInt(parts[1]);
			String propertyName = parts[2];
			BaseWidget s2 = (BaseWidget) listLuons(view)
					.get(i);
			// Looks the value up in the luon's attribute map under the stored property name.
			Object obj = s2.getAttributes().get(propertyName);
			return obj;
		} else {
			return null;
		}
	}

	public void startEditing(Point point, BaseWidget s,
			Object obj) {
		// Finds the luon by entity identity in a fresh listing of the current view. The index
		// found here goes into the delegate key, and an unknown entity throws.
		Renderable entity = s.getChild();
		rebuildVisible();
		int i = -1;
		List list = listLuons(this.getCurrentView());
		for (int j = 0; j < list.size(); j++) {
			if (((BaseWidget) list.get(j)).getChild() != entity) {
				continue;
			}
			i = j;
			break;
		}

		if (i == -1) {
			throw new RuntimeException(new StringBuilder()
					.append("Unrecognized luon-entity; no ").append(entity)
					.append(" in ").append(list).toString());
		}
		String s1 = null;
		Map map = s.getAttributes();
		Map.Entry entry;
		// The property name is the first attribute whose value is the very object passed in,
		// compared with != rather than equals.
		for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
			entry = (Map.Entry) iterator.next();
			if (entry.getValue() != obj) {
				continue;
			}
			s1 = (String) entry.getKey();
			break;
		}

		if (s1 == null) {
			throw new RuntimeException(new StringBuilder()
					.append("Unrecognized editable ").append(obj).append(
							" for luon ").append(s).append(" -> ").append(
									map).toString());
		}
		// A property that is itself a view is not delegated; the editor just switches to showing
		// that view.
		if (obj instanceof TypeRegistry) {
			viewSelector.showView((TypeRegistry) obj);
			return;
		}
		Host editor = this.getOwner().getEditor(
				obj.getClass());
		if (editor == null) {
			throw new RuntimeException((new StringBuilder()).append(
					"Unrecognized delegate editable class: ").append(
							obj.getClass()).toString());
		}
		String s2 = makeLuonKey(i, s1);
		if (s2 == null) {
			throw new RuntimeException((new StringBuilder()).append(
					"Unidentifiable delegate target object: ").append(obj)
					.toString());
		}
		// A new delegate is chosen only if it differs from the current one; otherwise the running
		// delegate is just pointed at the new target. activeEditor is assigned after
		// setActive(false), because that call goes through setMode, which would end a delegate
		// that was already set.
		if (editor != activeEditor) {
			endDelegateEdit();
			this.setActive(false);
			activeEditor = editor;
			activeEditor.setParentEditor(this);
			activeEditor.setActive(true);
			activeEditor.onActivated();
			this.getOwner().refreshMenuBar(activeEditor);
			this.getOwner().getFrame().requestFocus();
			this.getCanvas().requestFocus();
		}
		editorOrigin = new Point(point);
		editorTarget = s2;
		// The edited object and luon are resolved again through the key, so they come from the
		// same listing that commitEdit will later compare against.
		editorObject = findLuonProperty(getCurrentView(), s2);
		editorLuon = findLuonByKey(getCurrentView(), s2);
		activeEditor.setDocument(editorObject);
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		// Deactivating always falls back to PREVIEW, which also ends any delegate edit through
		// setMode.
		if (!active) {
			this.setMode(EditorMode.PREVIEW);
		}
	}

	public void startCreatingGeometry(ImageRegion texture) {
		this.selectedTexture = texture;
		this
				.setMode(EditorMode.CREATE_GEOM_USING_SELECTED_TEXTURE);
	}

	public void placeLuons(PairList luons) {
		// An empty list cancels placing instead of entering PLACE_LUONS with nothing to drop.
		if (luons.size() > 0) {
			this.setMode(EditorMode.PLACE_LUONS);
			placement.clear();
			placement.addAll(luons);
		} else {
			this.setMode(EditorMode.PREVIEW);
		}
	}

	@Override
	public void prepareFrame() {
		// The delegate prepares its frame first, then this editor rebuilds previewScene from the
		// visible area.
		if (activeEditor != null) {
			activeEditor.prepareFrame();
		}
		oscillator.end();
		previewScene = this.buildRenderScene();
		previewScene.setBounds(this.getCanvas().getVisibleBounds());
		previewScene.update();
		// While the colour dialog is active, its colour is shown live; otherwise the map's stored
		// fill colour is used.
		if (backgroundColorDialog.isActive()) {
			this.getCanvas().setBackground(
					backgroundColorDialog.getCurrentColor());
		} else {
			this.getCanvas().setBackground(
					getMapData().getFillColor().toAwtColor());
		}
		if (dirty) {
			rebuildVisible();
		}
		// Each pending luon follows the mouse at its stored offset; for example, offset (-20, 5)
		// with the mouse at (300, 200) puts it at (280, 205).
		if (this.mode == EditorMode.PLACE_LUONS) {
			Iterator iterator = placement.toEntryList()
					.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				Map.Entry entry = (Map.Entry) iterator
						.next();
				Vec2 position = new Vec2(
						(Point) entry.getKey());
				position.x += mousePosition.x;
				position.y += mousePosition.y;
				((BaseWidget) entry.getValue()).setPosition(position);
			} while (true);
		}
		// isLayerAllowed is true on layer 0 or 10; there, creating geometry and placing luons are
		// cancelled back to PREVIEW.
		if (isLayerAllowed()
				&& (this.mode == EditorMode.CREATE_GEOM_USING_SELECTED_TEXTURE || this.mode == EditorMode.PLACE_LUONS)) {
			LOGGER.info("Invalide mode; cannot place elements in parallax layer");
			this.setMode(EditorMode.PREVIEW);
		}
	}

	/**
	 * Adds the luon's entity to the view's list for its exact class; a class the view does not
	 * list throws. Entities that are themselves views are skipped, but the map is still marked
	 * dirty.
	 */
	private void addLuon(BaseWidget luon,
			TypeRegistry target) {
		Renderable entity = luon.getChild();
		Class entityclass = entity.getClass();
		if (entityclass != TypeRegistry.class) {
			Set set = target.getTypes();
			if (set.contains(entityclass)) {
				List list = target.listFor(entityclass);
				list.add(entity);
			} else {
				throw new RuntimeException((new StringBuilder()).append(
						"Unsupported entity type: ").append(
						entity.getClass()).toString());
			}
		}
		dirty = true;
	}

	/**
	 * Mirror of addLuon: the entity is removed from its class list by List.remove, and an unknown
	 * class throws.
	 */
	private void removeLuon(BaseWidget s,
			TypeRegistry view) {
		Renderable entity = s.getChild();
		Class class1 = entity.getClass();
		if (class1 != TypeRegistry.class) {
			Set set = view.getTypes();
			if (set.contains(class1)) {
				List list = view.listFor(class1);
				list.remove(entity);
			} else {
				throw new RuntimeException((new StringBuilder()).append(
						"Unsupported entity type: ").append(
						entity.getClass()).toString());
			}
		}
		dirty = true;
	}

	public void setDirty(boolean flag) {
		dirty = flag;
	}

	/**
	 * Wraps every entity of the view in the BaseWidget that ConstructorRegistry gives for its
	 * class, called with this editor and the entity. If a type fails, that type's remaining
	 * entities are left out and the error is logged.
	 */
	public List listLuons(TypeRegistry view) {
		List list = new ArrayList();
		for (Iterator iterator = view.getTypes().iterator(); iterator
				.hasNext();) {
			Class class1 = (Class) iterator.next();
			List list1 = view.listFor(class1);
			if (list1.size() > 0) {
				Constructor constructor = ConstructorRegistry
						.getConstructor(class1);
				try {
					if (constructor == null) {
						throw new IllegalStateException((new StringBuilder())
								.append("No constructor for type ").append(
										class1).toString());
					}
					Iterator iterator1 = list1.iterator();
					while (iterator1.hasNext()) {
						Object obj = iterator1.next();
						list.add((BaseWidget) constructor
								.newInstance(new Object[] { this, obj }));
					}
				} catch (Exception exception) {
					LOGGER.error(exception, exception);
				}
			}
		}

		// For the current view only, each other view is added as a ViewWidget. Views listed before
		// it get k 0 and later ones k 10, and the shifted layer is offset by the view's index.
		// With screens A, B, C and B current, A gets shifted(0)+0 and C gets shifted(10)+2.
		if (this.getCurrentView() == view) {
			List list2 = this.getMapData().getScreens();
			int i = list2.indexOf(view);
			for (int j = 0; j < list2.size(); j++) {
				TypeRegistry other = (TypeRegistry) list2.get(j);
				if (other == view) {
					continue;
				}
				boolean before = j < i;
				int k = (before ? 0 : 10);
				int l = LayerIds.getShiftedLayer(k, null) + j;
				list.add(new ViewWidget(this, other, k, l));
			}

		}
		return list;
	}

	/**
	 * Recomputes what is drawn and what can be selected, and always ends by clearing the selection
	 * and the dirty flag.
	 */
	final void rebuildVisible() {
		List list = layerPanel
				.filterObjects(listLuons(this.getCurrentView()));
		Set set = this.layerPanel.getListPanel().getSelectedIndices();
		visibleLuons.clear();
		scene.clear();
		boolean showAll = layerPanel.getListPanel().isAllLayers();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			BaseWidget s = (BaseWidget) iterator
					.next();
			int i = s.getZOrder();
			boolean otherViewWidget = this.getCurrentView() != this
					.getMapData().getGameScreen()
					&& s.getClass() == ViewWidget.class;
			// A luon is selectable if it is on the active layer, or all layers are shown and its
			// layer is ticked, and it is not a view widget while a non-game view is edited.
			// Otherwise it is only drawn when its layer is ticked. Example: active layer 3 with
			// layers 2 and 3 ticked leaves layer 2 drawn but not selectable, and layer 5 hidden.
			if (i != getActiveLayer() && (!showAll || !set.contains(i))
					|| otherViewWidget) {
				if (set.contains(i)) {
					scene.add(s);
				}
				continue;
			}
			visibleLuons.add(s);
			scene.add(s);
		}

		// Layer overlays are only added when a single layer is being edited.
		if (!showAll) {
			Iterator iterator1 = layerPanel.getListPanel().getLayerOverlays()
					.iterator();
			do {
				if (!iterator1.hasNext()) {
					break;
				}
				OffsetRenderer overlay = (OffsetRenderer) iterator1
						.next();
				scene.add(overlay);
			} while (true);
		}
		scene.update();
		clearSelection();
		dirty = false;
	}

	public FontRenderer getFont() {
		return font;
	}

	final IntRect getSelectionBounds() {
		// Builds an IntRect from every selected luon's rect; cloneSelected and the lasso use its
		// centre, and the right-click test uses it as an area.
		IntRect aabb[] = new IntRect[selected.size()];
		int i = 0;
		for (Iterator iterator = selected.iterator(); iterator.hasNext();) {
			BaseWidget s = (BaseWidget) iterator.next();
			aabb[i++] = s.getRect();
		}

		return new IntRect(aabb);
	}

	/**
	 * Copies the selection into placement mode, keeping each copy's offset from the selection
	 * centre rounded to whole units. Example: centre (100, 50) and a luon at (130.6, 40) give
	 * offset (31, -10). With remove set, the originals are taken out of the view as well.
	 */
	final void cloneSelected(boolean remove) {
		IntRect aabb = getSelectionBounds();
		Vec2 center = new Vec2(
				(aabb.left + aabb.right) / 2.0F,
				(aabb.top + aabb.bottom) / 2.0F);
		PairList pairlist = new PairList();
		for (Iterator iterator = selected.iterator(); iterator.hasNext();) {
			BaseWidget s = (BaseWidget) iterator.next();
			if (s.canCopy()) {
				Vec2 offset = s.getPosition().minus(center);
				pairlist.add(new Point(Math
						.round(offset.x), Math.round(offset.y)), s
						.copy());
				if (remove) {
					removeLuon(s, this.getCurrentView());
				}
			}
		}

		placeLuons(pairlist);
	}

	/**
	 * The mode field is set directly, since setMode calls this method; only the two selection
	 * modes fall back to PREVIEW.
	 */
	private void clearSelection() {
		selected.clear();
		lasso.reset();
		if (mode == EditorMode.SELECT
				|| mode == EditorMode.MANIPULATE_SELECTED) {
			mode = EditorMode.PREVIEW;
		}
		Component menuComponents[] = selectionMenu.getMenuComponents();
		for (int i = 0; i < menuComponents.length; i++) {
			JMenuItem jmenuitem = (JMenuItem) menuComponents[i];
			jmenuitem.setEnabled(false);
		}

	}

	/**
	 * Tests each visible luon's position point, not its rect, so a luon counts only when its
	 * anchor lies inside the box.
	 */
	public List findLuonsIn(IntRect aabb) {
		List list = new ArrayList();
		for (Iterator iterator = visibleLuons.iterator(); iterator
				.hasNext();) {
			BaseWidget s = (BaseWidget) iterator.next();
			Vec2 position = s.getPosition();
			if (aabb.containsPoint(position.x, position.y)) {
				list.add(s);
			}
		}

		return list;
	}

	/**
	 * With toggle, each given luon flips its membership; without it, the list replaces the
	 * selection. The mode then follows: a non-empty selection enters MANIPULATE_SELECTED, and an
	 * empty one clears the anchor and returns to PREVIEW.
	 */
	public void updateSelection(List list, boolean toggle) {
		if (!toggle) {
			clearSelection();
		}
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			BaseWidget s = (BaseWidget) iterator.next();
			if (toggle && selected.contains(s)) {
				selected.remove(s);
				continue;
			}
			selected.add(s);
		}

		if (selected.size() > 0) {
			this.setMode(EditorMode.MANIPULATE_SELECTED);
		} else {
			dragBox.clearAnchor();
			this.setMode(EditorMode.PREVIEW);
		}
	}

	/**
	 * Chooses the visible luon with the smallest rect area that contains the point, keeping the
	 * first on a tie. Example: a 100x100 and a 20x30 luon both under the cursor pick the 600-area
	 * one. Nothing hit with Shift leaves the selection as it was.
	 */
	public void selectAt(MouseEvent mouseevent, Point point) {
		int i = 0x7fffffff;
		BaseWidget s = null;
		for (Iterator iterator = visibleLuons.iterator(); iterator
				.hasNext();) {
			BaseWidget s1 = (BaseWidget) iterator.next();
			IntRect aabb = s1.getRect();
			int j = aabb.getWidth() * aabb.getHeight();
			if (j >= i
					|| !aabb
							.containsPoint(point.x, point.y)) {
				continue;
			}
			i = j;
			s = s1;
		}

		if (s == null) {
			updateSelection(new ArrayList(), mouseevent
					.isShiftDown());
		} else {
			updateSelection(CollectionUtils.listOf(new BaseWidget[] { s }),
					mouseevent.isShiftDown());
		}
	}

	private void dragDelegate(MouseEvent mouseevent, Point point) {
		getUndoHistory().tick(false);
		mousePosition = new Point(point);
		// The delegate receives the drag relative to editorOrigin; origin (200, 150) and mouse
		// (210, 140) send (10, -10).
		activeEditor.handleMouseDrag(mouseevent, new Point(
				point.x - editorOrigin.x, point.y
				- editorOrigin.y));
	}

	@Override
	public void handleMouseDrag(MouseEvent mouseevent, Point point) {
		if (activeEditor != null) {
			dragDelegate(mouseevent, point);
			return;
		}
		super.handleMouseDrag(mouseevent, point);
		// These IDs are MouseEvent.MOUSE_PRESSED, MOUSE_DRAGGED and MOUSE_RELEASED.
		boolean pressed = mouseevent.getID() == 501;
		boolean dragged = mouseevent.getID() == 506;
		boolean released = mouseevent.getID() == 502;
		boolean leftButton = SwingUtilities.isLeftMouseButton(mouseevent);
		boolean rightButton = SwingUtilities.isRightMouseButton(mouseevent);
		// On macOS, a Control left-click counts as a right-click.
		if (Util.isMacOS() && leftButton && mouseevent.isControlDown()) {
			leftButton = false;
			rightButton = true;
		}
		boolean shiftDown = mouseevent.isShiftDown();
		switch (mode) {
		case PREVIEW:
			if (leftButton) {
				if (pressed) {
					// A plain press selects under the cursor, and if that hit a luon the same
					// event runs again in MANIPULATE_SELECTED to grab the handles. A Shift press,
					// or one that hits nothing, starts a rubber band instead.
					if (!shiftDown) {
						this
								.selectAt(mouseevent, point);
					}
					if (mode == EditorMode.MANIPULATE_SELECTED) {
						handleMouseDrag(mouseevent, point);
					} else {
						setMode(EditorMode.SELECT);
						dragBox.setAnchor(point);
					}
				}
			} else if (rightButton && pressed && !shiftDown) {
				selectAt(mouseevent, point);
				if (mode == EditorMode.MANIPULATE_SELECTED) {
					openSelectionPopup(selected);
				}
			}
			break;

		case SELECT:
			if (leftButton) {
				if (released && dragBox.getAnchor() != null) {
					// A release exactly at the anchor is a click; any other release selects the
					// luons whose positions fall in the box, with Shift toggling them.
					if (dragBox.getAnchor().equals(point)) {
						selectAt(mouseevent, point);
						dragBox.clearAnchor();
					} else {
						dragBox.finishSelection(point);
						updateSelection(
								this.findLuonsIn(dragBox.getBounds()),
								shiftDown);
					}
				}
			} else if (rightButton && pressed) {
				dragBox.clearAnchor();
				this.setMode(EditorMode.PREVIEW);
			}
			break;

		case MANIPULATE_SELECTED:
			if (pressed) {
				if (leftButton) {
					// With Shift the handles are not pressed, so the lasso stays inactive and the
					// press falls through to a new selection in PREVIEW.
					if (!shiftDown) {
						lasso.press(point,
								shiftDown);
					}
					if (lasso.isActive()) {
						IntRect aabb = getSelectionBounds();
						Vec2 center = new Vec2(
								(aabb.left + aabb.right) / 2.0F,
								(aabb.top + aabb.bottom) / 2.0F);
						// The transform works on a copy of the selection, centred on the selection
						// bounds; drags then keep it in step with the lasso.
						transformer.init(center, new ArrayList(
								selected));
						transformer.setSettings(lasso.getTransform());
					} else {
						mode = EditorMode.PREVIEW;
						handleMouseDrag(mouseevent, point);
					}
				} else if (rightButton) {
					IntRect aabb1 = getSelectionBounds();
					// A right-click inside the selection bounds opens the property popup; outside,
					// it drops the selection.
					if (aabb1.containsPoint(point.x, point.y)) {
						openSelectionPopup(selected);
					} else {
						setMode(EditorMode.PREVIEW);
					}
				}
			} else if (dragged && leftButton && lasso.isActive()) {
				lasso.drag(point,
						shiftDown);
				transformer.setSettings(lasso.getTransform());
			} else if (released) {
				// Ending a transform closes the window, refits the handles and records an undo
				// tick.
				if (lasso.isActive()) {
					transformer.close();
					lasso.attach(selected);
					getUndoHistory().tick(true);
				}
				lasso.reset();
			}
			break;

		case PLACE_LUONS:
			if (pressed) {
				if (leftButton) {
					List list = new ArrayList();
					BaseWidget s1;
					for (Iterator iterator1 = placement.getValues()
							.iterator(); iterator1.hasNext(); list
							.add(s1)) {
						s1 = (BaseWidget) iterator1
								.next();
						// Pasted luons are fresh copies put on a clamped layer, so the placement
						// template stays and can be dropped again. Shift pastes without selecting
						// and keeps placing.
						s1 = s1.copy();
						s1
								.setZOrder(clampLayer(s1));
					}

					pasteLuons(list, !shiftDown);
				} else if (rightButton) {
					setMode(EditorMode.PREVIEW);
				}
			}
			break;

		case CREATE_GEOM_USING_SELECTED_TEXTURE:
			if (pressed) {
				if (leftButton) {
					Point point1 = new Point(mousePosition);
					TrackList track = new TrackList();
					Transform transform = new Transform();
					// The new geometry sits at the mouse, and its texture transform gets the
					// negated mouse position. Editing its point track is then handed at once to a
					// delegate editor.
					transform.position = new Vec2(mousePosition).negated();
					track.setStyle(new Viewport(
							selectedTexture, transform));
					MapView geometry = new MapView();
					geometry.loadLevel(track);
					geometry.setPosition(point1.x, point1.y);
					StaticGeometryObject geometryLuon = new StaticGeometryObject(
							this, geometry);
					geometryLuon
							.setZOrder(this.clampLayer(geometryLuon));
					this.addLuon(geometryLuon, this.getCurrentView());
					startEditing(point1, geometryLuon, track);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * When selecting, the pasted luons are put straight into the visible list and scene, and dirty
	 * is cleared. Otherwise the next frame's rebuild would clear the new selection.
	 */
	void pasteLuons(List list, boolean select) {
		BaseWidget s;
		for (Iterator iterator = list.iterator(); iterator.hasNext(); addLuon(
				s, this.getCurrentView())) {
			s = (BaseWidget) iterator.next();
		}

		if (select) {
			BaseWidget s1;
			for (Iterator iterator1 = list.iterator(); iterator1
					.hasNext(); scene.add(s1)) {
				s1 = (BaseWidget) iterator1.next();
				visibleLuons.add(s1);
			}

			scene.update();
			dirty = false;
			updateSelection(list, false);
		}
	}

	private void openSelectionPopup(Set set) {
		getUndoHistory().tick(true);
		// The popup is centred horizontally on the mouse, 15 pixels above it. While it is open,
		// drawSelection highlights only its luons. wasApplied is read as soon as setVisible
		// returns, and an applied edit reselects the popup's luons.
		selectionPopup = new LuonEditDialog(this,
				set);
		Point point = getCanvas().toScreenPoint(mousePosition);
		Point point1 = new Point(point.x
				- selectionPopup.getWidth() / 2, point.y - 15);
		selectionPopup.setLocation(point1);
		selectionPopup.setVisible(true);
		if (selectionPopup.wasApplied()) {
			updateSelection(new ArrayList(
					selectionPopup.getLuons()), false);
		}
		selectionPopup = null;
		getUndoHistory().tick(true);
	}

	private void handleDelegateKey(KeyEvent keyevent) {
		// Keys go to the delegate first. Space recentres on the edit origin, and a press of Escape
		// or Enter commits the edit. The mode is kept if commitEdit reselected the luon.
		getUndoHistory().tick(false);
		int i = keyevent.getKeyCode();
		activeEditor.handleKey(keyevent);
		if (i == KeyEvent.VK_SPACE) {
			getCanvas().centerOn(editorOrigin.x, editorOrigin.y);
		}
		if (keyevent.getID() == KeyEvent.KEY_PRESSED
				&& (i == KeyEvent.VK_ESCAPE || i == KeyEvent.VK_ENTER)) {
			commitEdit();
			if (mode != EditorMode.MANIPULATE_SELECTED) {
				setMode(EditorMode.PREVIEW);
			}

		}
	}

	@Override
	public void handleKey(KeyEvent keyevent) {
		if (activeEditor != null) {
			handleDelegateKey(keyevent);
		} else {
			super.handleKey(keyevent);
			boolean pressed = keyevent.getID() == KeyEvent.KEY_PRESSED;
			int i = keyevent.getKeyCode();
			boolean controlDown = keyevent.isControlDown();
			// Only key presses are handled below; releases and typed events stop here.
			if (!pressed) {
				return;
			}
			// L while a rubber band is open adds a new 800x600 view whose bounds are the band's
			// box.
			if (i == KeyEvent.VK_L && dragBox.getAnchor() != null) {
				dragBox.finishSelection(mousePosition);
				TypeRegistry view = new TypeRegistry(
						this.getOwner().getPendingResource(), this.getResources());
				view.setSize(new Dimension(800, 600));
				view.setBounds(new IntRect(dragBox.getBounds()));
				List views = this.getMapData().getScreens();
				views.add(view);
				this.getMapData().setScreens(views);
				LOGGER.info((new StringBuilder()).append(
						"View Count = ").append(
						getMapData().getScreens().size()).toString());
			}
			if (i >= KeyEvent.VK_0 && i <= KeyEvent.VK_9) {
				int j = i - KeyEvent.VK_0;
				// Ctrl+digit shows that view, counted from 1 and clamped, so Ctrl+0 shows the
				// first and Ctrl+9 with three views shows the third. A plain digit selects layer 0
				// to 9.
				if (controlDown) {
					List list = this.getMapData().getScreens();
					int k = MathUtils.clampInt(j - 1, 0, list
							.size() - 1);
					viewSelector.showView((TypeRegistry) list
							.get(k));
				} else {
					layerPanel.getListPanel().selectLayer(j);
				}
			}
			if (i == KeyEvent.VK_DELETE || controlDown && i == KeyEvent.VK_D) {
				Iterator iterator;
				// An open rubber band is finished and its contents selected first, so Delete
				// removes what is inside the box being drawn.
				if (mode == EditorMode.SELECT
						&& dragBox.getAnchor() != null) {
					dragBox.finishSelection(mousePosition);
					updateSelection(findLuonsIn(dragBox
							.getBounds()), false);
				}
				if (mode == EditorMode.MANIPULATE_SELECTED) {
					for (iterator = selected.iterator(); iterator
							.hasNext(); removeLuon((BaseWidget) iterator
								.next(), this.getCurrentView())) {
						;
					}
					clearSelection();
				}
				setMode(EditorMode.PREVIEW);
				getUndoHistory().tick(true);
			}
			if (i == KeyEvent.VK_ESCAPE) {
				setMode(EditorMode.PREVIEW);
				clearSelection();
			}
		}
	}

	/**
	 * Without a delegate, four lines of status go 20 units apart from the canvas height downwards:
	 * title, view and layer, mode, and zoom with the mouse position. During a delegate edit a
	 * magenta band 30 units high, across the canvas width, shows how to return.
	 */
	private void drawOverlay() {
		getCanvas().beginCanvasCoords();
		GlDraw.setColor(RgbaColor.WHITE);
		if (activeEditor == null) {
			int i = 10;
			int j = getCanvas().getHeight() + 10;
			String s = "*";
			if (this.getOwner().getCurrentEditor() != null) {
				s = this.getOwner().getCurrentEditor().getDocumentTitle();
			}
			FontRenderer bitmapfont = font;
			String s1 = (new StringBuilder()).append(getTypeName())
					.append(" Editor - ").append(s).toString();
			j -= 20;
			bitmapfont.draw(s1, i, j, 20);
			String s2 = layerPanel.getListPanel().isAllLayers() ? "All"
					: String.valueOf(getActiveLayer());
			bitmapfont = font;
			s1 = (new StringBuilder()).append("Editing View \"").append(
					getCurrentView().getName()).append("\", Layer ").append(
							s2).toString();
			j -= 20;
			bitmapfont.draw(s1, i, j, 20);
			bitmapfont = font;
			s1 = (new StringBuilder()).append("Mode: ").append(
					mode.toString()).toString();
			j -= 20;
			bitmapfont.draw(s1, i, j, 20);
			String s3 = "";
			bitmapfont = font;
			s1 = (new StringBuilder()).append("Zoom x ").append(
					getCanvas().getZoomLabel()).append(", Mouse at (").append(
							mousePosition.x).append(", ").append(
									mousePosition.y).append(")")
					.append(s3).toString();
			j -= 20;
			bitmapfont.draw(s1, i, j, 20);
		} else {
			int k = getCanvas().getWidth();
			int l = 30;
			GlDraw.setColor(RgbaColor.MAGENTA);
			GlDraw.fillRect(0, 0, k, l);
			GlDraw.setColor(RgbaColor.WHITE);
			FontRenderer bitmapfont1 = font;
			String s4 = (new StringBuilder()).append("Editing ").append(
					activeEditor.getTypeName()).append(" at (").append(
							editorOrigin.x).append(", ").append(
									editorOrigin.y).append(
											"), press Enter or Escape to return to Map Editor")
					.toString();
			bitmapfont1.draw(s4, k / 2, l / 2, 3);
		}
		getCanvas().endCanvasCoords();
	}

	/**
	 * Zoom above 1 gives max(5, zoom/2), for example 8 at zoom 16 and 5 at zoom 4. Zoom above 0.25
	 * up to 1 gives 5, and anything lower gives 4.
	 */
	private float getHandleSize() {
		float f = getCanvas().getZoom();
		if (f > 1.0F) {
			return Math.max(5F, f / 2.0F);
		}
		if (f > 0.25F) {
			return 5F;
		} else {
			return 4F;
		}
	}

	private void drawPoints(List list, float f) {
		// Draws each position as one point of the given size, then puts the point size back to 1.
		GL11.glPointSize(f);
		GL11.glEnable(2832);
		GlDraw.begin(0);
		for (Iterator iterator = list.iterator(); iterator.hasNext(); GlDraw
				.vertex((Vec2) iterator.next())) {
			;
		}
		GlDraw.end();
		GL11.glDisable(2832);
		GL11.glPointSize(1.0F);
	}

	/**
	 * Returns true if this luon is either selected or being transformed.
	 */
	public boolean isSelected(BaseWidget s) {
		// While transforming, the display copies count as selected too, so they are drawn the same
		// way.
		return selected.contains(s)
				|| (isTransforming() && transformer.getDisplayLuons()
						.contains(s));
	}

	private void drawSelection() {
		IntRect aabb = getCanvas().getVisibleBounds();
		GlDraw
				.setColor(mode == EditorMode.SELECT ? RgbaColor.WHITE
						: new RgbaColor(1.0F, 1.0F, 1.0F, 0.3F));
		// In SELECT, every visible luon in view is outlined in solid white as a candidate;
		// otherwise only the selected ones are outlined faintly.
		List list = new ArrayList(visibleLuons.size());
		for (Iterator iterator = (mode == EditorMode.SELECT ? visibleLuons
				: selected).iterator(); iterator.hasNext();) {
			Object obj1 = iterator.next();
			BaseWidget s = (BaseWidget) obj1;
			IntRect aabb1 = s.getRect();
			if (aabb.intersects(aabb1)) {
				list.add(s.getPosition());
				GlDraw.outlineRect(aabb1);
			}
		}

		GlDraw
				.setColor(mode == EditorMode.SELECT ? RgbaColor.WHITE
						: new RgbaColor(1.0F, 1.0F, 1.0F, 0.6F));
		drawPoints(list, getHandleSize());
		list.clear();
		// Selected luons then get orange points scaled by the oscillator. While the popup is open
		// only its luons are marked, and during a transform the display copies' positions are
		// used, without rects.
		GlDraw.setColor(1.0F, 0.58125F, 0.2F);
		for (Iterator iterator1 = selected.iterator(); iterator1.hasNext();) {
			BaseWidget s1 = (BaseWidget) iterator1.next();
			if (selectionPopup == null
					|| selectionPopup.getLuons().contains(s1)) {
				if (isTransforming()) {
					s1 = toDisplayLuon(s1);
				}
				list.add(s1.getPosition());
				if (!isTransforming()) {
					GlDraw.outlineRect(s1.getRect());
				}
			}
		}

		drawPoints(list, oscillator.step(0.0F)
				* getHandleSize());
		GlDraw.setColor(RgbaColor.YELLOW);
		GL11.glLineStipple(4, (short) -21846);
		GL11.glEnable(2852);
		// The dashed yellow outline is the rubber band while an anchor exists; otherwise, in
		// MANIPULATE_SELECTED, it is the lasso handles.
		Point point = dragBox.getAnchor();
		if (point != null) {
			GlDraw
					.outlineRectBetween(point.x, point.y, mousePosition.x,
							mousePosition.y);
		} else if (mode == EditorMode.MANIPULATE_SELECTED) {
			lasso.draw();
		}
		GL11.glDisable(2852);
	}

	BaseWidget toDisplayLuon(BaseWidget s) {
		// Originals and display copies are parallel lists, matched by index.
		int i = transformer.getOriginalLuons().indexOf(s);
		return (BaseWidget) transformer.getDisplayLuons().get(
				i);
	}

	/**
	 * Pending luons are drawn through a temporary container clipped to the visible area, with a
	 * dashed green outline built from all their rects.
	 */
	private void drawGhost(float elapsed) {
		EntityContainer ghost = new EntityContainer(0, 0);
		List list = new ArrayList();
		BaseWidget s;
		for (Iterator iterator = placement.getValues().iterator(); iterator
				.hasNext(); list.add(s.getRect())) {
			s = (BaseWidget) iterator.next();
			s.collect(getCanvas().getVisibleBounds(), ghost);
		}

		ghost.dispatchCallbacks(elapsed);
		GlDraw.setColor(RgbaColor.GREEN);
		GL11.glLineStipple(4, (short) -21846);
		GL11.glEnable(2852);
		GlDraw.outlineRect(new IntRect((IntRect[]) list
				.toArray(new IntRect[list.size()])));
		GL11.glDisable(2852);
	}

	/**
	 * Fills the four bands of the visible area that lie outside aabb: left and right strips along
	 * aabb's height, and full-width top and bottom strips, each clamped to the visible edges.
	 */
	private void fillOutside(IntRect aabb,
			RgbaColor rgba) {
		IntRect aabb1 = getCanvas().getVisibleBounds();
		GlDraw.setColor(rgba);
		GlDraw.fillRectBetween(aabb1.left, aabb.top, Math.max(aabb1.left,
				aabb.left), aabb.bottom);
		GlDraw.fillRectBetween(aabb1.right, aabb.top, Math.min(aabb.right,
				aabb1.right), aabb.bottom);
		GlDraw.fillRectBetween(aabb1.left, aabb1.top, aabb1.right, Math
				.max(aabb1.top, aabb.top));
		GlDraw.fillRectBetween(aabb1.left, aabb1.bottom, aabb1.right, Math
				.min(aabb.bottom, aabb1.bottom));
	}

	/**
	 * Darkens everything outside the current view's 0,0 to width,height rectangle and outlines
	 * that rectangle in light grey.
	 */
	private void drawBackdrop() {
		IntRect bounds = new IntRect(new IntRect(0, 0,
				getCurrentView().getSize().width,
				getCurrentView().getSize().height));
		fillOutside(bounds, new RgbaColor(0.0F, 0.0F, 0.0F, 0.6F));
		GlDraw.setColor(RgbaColor.LIGHT_GRAY);
		GlDraw.outlineRect(bounds);
	}

	/**
	 * Gives a layer from 1 to 9: the luon's own layer when all layers are shown, else the active
	 * layer. Example: active layer 0 gives 1, and a luon on layer 12 in all-layers mode gives 9.
	 */
	int clampLayer(BaseWidget s) {
		return Math.max(
				1,
				Math
						.min(9, layerPanel.getListPanel().isAllLayers() ? s
								.getZOrder() : getActiveLayer()));
	}

	private int getActiveLayer() {
		return layerPanel.getListPanel().getLayerIndex();
	}

	private boolean isLayerAllowed() {
		return getActiveLayer() == 0 || getActiveLayer() == 10;
	}

	private boolean isTransforming() {
		return transformer.isShowing() || lasso.isActive();
	}

	/** While transforming, selected luons are swapped for their display copies. */
	private EntityContainer buildRenderScene() {
		// Selected entries are found in the scene by identity, because both come from
		// visibleLuons, and each is swapped for its display copy in a new container of the same
		// size.
		if (isTransforming()) {
			EntityContainer renderstats = new EntityContainer(scene.getBounds().getWidth(),
					scene.getBounds().getHeight());
			for (Iterator iterator = scene.getAllEntities()
					.iterator(); iterator.hasNext();) {
				Renderable entry = (Renderable) iterator.next();
				if (selected.contains(entry)) {
					renderstats.add(toDisplayLuon((BaseWidget) entry));
					continue;
				}
				renderstats.add(entry);
			}
			return renderstats;
		}
		return scene;
	}

	@Override
	public void render(float elapsed) {
		if (activeEditor != null) {
			int layermask = layerPanel.getListPanel().isAllLayers() ? LayerIds
					.getLayer15Default(null)
					: LayerIds.getBaseShiftedLayer(getActiveLayer()) - 1;
			previewScene.onUpdate(valueCallback, layermask);
		}
		// Draw order puts the scene first, then grid, backdrop, selection marks, placement ghosts,
		// and the overlay last so it stays on top.
		previewScene.dispatchCallbacks(elapsed);
		drawGrid();
		drawBackdrop();
		if (mode == EditorMode.SELECT
				|| mode == EditorMode.MANIPULATE_SELECTED) {
			drawSelection();
		}
		if (mode == EditorMode.PLACE_LUONS) {
			drawGhost(elapsed);
		}
		drawOverlay();
	}

	@Override
	public void newDocument() {
		// A new map starts from new map data, not from the current document.
		this.setMapData(this.createMapData());
		// The dialog works on the new, empty map data set just above.
		NewMapDialog newmapdialog = new NewMapDialog((QueryResult) this.getDocument());
		newmapdialog.setVisible(true);
		if (newmapdialog.isConfirmed()) {
			File file = newmapdialog.getFile();
			String s = newmapdialog.getFile().getName();
			// The map file goes inside the chosen folder and is named after it, with this editor's
			// extension; for example, folder Canyon gives Canyon/Canyon plus that extension.
			File mapFile = FileUtils.withExtension(new File(
					file, s), getFileExtension());
			setDocumentFile(mapFile);
			// Called without copying, so it only writes the map; file and folder already match the
			// document file set just before.
			saveMapDirectory(mapFile, false);
			ExceptionSafeLookup safelookup = new ExceptionSafeLookup(
					file, false);
			safelookup.createDirectories();
			safelookup.syncResources();
			this.getOwner().setResource(safelookup);
			// Activated again, so the palettes list the new folder's resources.
			activate();
		} else {
			this.getOwner().activateStartEditor();
		}
	}

	@Override
	public QueryResult createMapData() {
		return new QueryResult(this.getOwner().getPendingResource(), this.getResources());
	}

	@Override
	public String getTypeName() {
		return "Map";
	}

	@Override
	public String getFileExtension() {
		return "alte";
	}

	@Override
	public BotProvider createDocumentHandler() {
		return new LevelSerializer(this.getOwner().getPendingResource(),
				this.getResources());
	}

	@Override
	protected void saveToFile(File file) {
		saveMapDirectory(file, true);
	}

	/**
	 * Keeps each map in a folder named after it. Saving to another folder whose name differs uses
	 * a subfolder named after the map. Renaming within the current folder moves it to a sibling
	 * folder. Example: from maps/A/A.ext, saving as maps/B.ext or as maps/A/B.ext both give
	 * maps/B/B.ext.
	 */
	protected void saveMapDirectory(File file, boolean copyFiles) {
		File directory = file.getParentFile();
		String s = FileUtils.getBaseName(file);
		File currentFile = getDocumentFile();
		// getDocumentFile must already be set, since its folder and base name are compared with
		// the target.
		File currentDirectory = currentFile.getParentFile();
		String s1 = FileUtils.getBaseName(currentFile);
		if (!directory.equals(currentDirectory) && !directory.getName().equals(s)) {
			directory = new File(file.getParentFile(), s);
			file = new File(directory, (new StringBuilder()).append(s).append(
					".").append(getFileExtension()).toString());
		}
		if (directory.equals(currentDirectory) && !s.equals(s1)) {
			directory = new File(currentDirectory.getParentFile(), s);
			file = new File(directory, (new StringBuilder()).append(s).append(
					".").append(getFileExtension()).toString());
		}
		// A move that copies files clears the target folder after confirming, copies the current
		// folder's files that pass the filter with their relative paths, and deletes the copied
		// file with the old map name.
		boolean relocate = !directory.equals(currentDirectory) && copyFiles;
		if (relocate) {
			if (directory.exists()
					&& FileUtils.listFiles(directory, true).size() > 0) {
				String s2 = (new StringBuilder()).append("<html>").append(
						directory).append(
								" already exists.<BR>Clear this directory for ")
						.append(s).append("?").append("</html>").toString();
				if (!Dialogs.confirm(
						this.getCanvas(), "Confirm Overwrite", s2)) {
					return;
				}
			}
			FileUtils.delete(directory);
			FileUtils.ensureDirectory(directory);
			try {
				File workspaceDirectory = this.getResources().getRootDir();
				NotCvsFileFilter notcvsfilefilter = new NotCvsFileFilter(
						this, workspaceDirectory);
				for (Iterator iterator = FileUtils.listMatchingFiles(currentDirectory, notcvsfilefilter,
						true).iterator(); iterator.hasNext();) {
					File source = (File) iterator.next();
					String s2 = FileUtils.relativePath(currentDirectory, source);
					FileUtils.copyFile(source, new File(directory, s2));
				}

			} catch (IOException ioexception) {
				LOGGER.error(ioexception, ioexception);
			}
			(new File(directory, (new StringBuilder()).append(s1).append(".")
					.append(getFileExtension()).toString())).delete();
		}
		// A declined overwrite returns above, before this save. After a move, the new file becomes
		// the document and a recent file.
		super.saveToFile(file);
		if (relocate) {
			this.getOwner().getRecentFiles().addFile(file);
			setDocumentFile(file);
		}
	}

	/**
	 * The view is switched first, because the stored key is an index into that view's luon
	 * listing.
	 */
	private void restoreState(EditorState state) {
		viewSelector.showViewNamed(state.getViewName());
		if (state.isEditing()) {
			Point point = state.getOrigin();
			TypeRegistry view = getCurrentView();
			String s = state.getTarget();
			BaseWidget s1 = findLuonByKey(view, s);
			Object obj = findLuonProperty(view, s);
			startEditing(point, s1, obj);
		} else {
			endDelegateEdit();
		}
	}

	/**
	 * Saves only the view name, or, during a delegate edit, also the edit origin and target key.
	 */
	EditorState captureState() {
		if (activeEditor == null) {
			EditorState state = new EditorState(getCurrentView()
					.getName());
			return state;
		} else {
			EditorState state1 = new EditorState(getCurrentView()
					.getName(), editorOrigin, editorTarget);
			return state1;
		}
	}

	@Override
	public void loadFromStream(InputStream inputstream) {
		// A null stream means no saved state, so any delegate edit ends and the editor returns to
		// PREVIEW.
		if (inputstream == null) {
			endDelegateEdit();
			this.setMode(EditorMode.PREVIEW);
		} else {
			restoreState((EditorState) XmlUtils.loadObject(
					inputstream, EditorState.FORMAT));
		}
	}

	@Override
	public void saveToStream(OutputStream outputstream) {
		EditorState state = captureState();
		XmlUtils.writeObject(outputstream, state, EditorState.FORMAT);
	}

	public void setMapData(QueryResult ct) {
		super.setDocument(ct);
		// New data marks the editor dirty so the next frame rebuilds the scene. The view selector
		// and the two checkbox items, set from the document's two flags, are skipped while they
		// are still null.
		dirty = true;
		if (viewSelector != null) {
			viewSelector.refreshCanvas();
		}
		if (blackSmokeItem != null) {
			blackSmokeItem.setSelected(((QueryResult) this.getDocument()).isMusicEnabled());
		}
		if (alwaysClearItem != null) {
			alwaysClearItem.setSelected(((QueryResult) this.getDocument()).isSfxEnabled());
		}
	}

	public TypeRegistry getCurrentView() {
		// Falls back to the game screen while viewSelector is not yet built.
		return viewSelector == null ? this.getMapData().getGameScreen()
				: viewSelector.getSelectedView();
	}

	public boolean isBaseView() {
		return this.getCurrentView() == this.getMapData().getGameScreen();
	}

	public QueryResult getMapData() {
		return (QueryResult) this.getDocument();
	}

	@Override
	public void setDocument(Object obj) {
		// Routed through setMapData so the dirty flag and UI syncing happen on every document
		// change.
		this.setMapData((QueryResult) obj);
	}
}
