package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Editor of textured polygons (.texturedpoly): one polygon and its texture, drawn on the canvas,
 * with commands to centre it on the origin, to transform it, to set or clear its image and to
 * generate its hull from the image's transparency.
 */
public class TexturedPolyTool extends Host {
	static final Logger LOG = Logger.getLogger(TexturedPolyTool.class);

	private FontRenderer textRenderer;

	JCheckBoxMenuItem outlineItem;

	/** Moves, turns, scales and flips the polygon together with its image. */
	final FrameListPanel transformDialog = new FrameListPanel("Transform Polygon");

	public TexturedPolyTool(final ErrorLog log) {
		super(log);
		// The menus are built once super has returned, since they need the canvas. Until then
		// outlineItem is null.
		this.setMenus(this.createMenus());
	}

	private List createMenus() {
		final List list = new ArrayList();
		final JMenu poly = ErrorLog.createMenu("Polygon");
		poly.setMnemonic('P');
		list.add(poly);
		poly.add(new JMenuItem(ActionFactory.createAction("Center On Origin", 'C', 0,
				new ExecutorTask(this.getCanvas(), new ScrollAction(this, this)))));
		poly.add(new JMenuItem(ActionFactory.createAction("Transform ...", 'T', 0,
				new ExecutorTask(this.getCanvas(), new PlayerSelectAction(this, this)))));
		poly.add(new JMenuItem(ActionFactory.createAction("Set Image ...", 'I', 0,
				new ExecutorTask(this.getCanvas(), new SetImageAction(this, this)))));
		poly.add(new JMenuItem(ActionFactory.createAction("Clear Image", 'L', 0,
				new ExecutorTask(this.getCanvas(), new OpenMenuAction(this, this)))));
		poly.add(new JMenuItem(ActionFactory.createAction("Generate Hull", 'G', 0,
				new ExecutorTask(this.getCanvas(), new GenerateHullAction(this, this)))));
		outlineItem = new JCheckBoxMenuItem("Show Outline", true);
		poly.add(outlineItem);
		return list;
	}

	/** How near, in screen pixels, a press must be to a point to pick it. */
	private static final float PICK_RADIUS = 8.0F;

	/** The index of the point being dragged, or -1. */
	private int dragIndex = -1;

	/**
	 * Edits the polygon's points (in the polygon's own coordinates): a left press on a point drags
	 * it, elsewhere it adds a point after the last; a right press removes the point under it.
	 */
	@Override
	public void handleMouseDrag(final MouseEvent event, final Point point) {
		// The base class handles the event first; the point edits follow.
		super.handleMouseDrag(event, point);
		final TrackList poly = this.getPolyModel();
		final Vec2 p = new Vec2(point);
		if (event.getID() == MouseEvent.MOUSE_PRESSED) {
			// The radius is divided by the zoom, so a pick is always 8 screen pixels. For example,
			// at zoom 2 it is 4 polygon units.
			final int nearest = poly.findNearest(p, PICK_RADIUS / this.getCanvas().getZoom());
			if (SwingUtilities.isLeftMouseButton(event)) {
				dragIndex = nearest;
				if (nearest < 0)
					poly.addUnique(poly.size(), new ListItem(p, ListItem.DEFAULT_TYPE));
			} else if (SwingUtilities.isRightMouseButton(event)) {
				poly.removePoint(nearest);
			}
			// Every press ends an undo step, even one that only starts a drag.
			this.getUndoHistory().tick(true);
		} else if (event.getID() == MouseEvent.MOUSE_DRAGGED && dragIndex >= 0) {
			// The point is moved in place on every drag event; the undo step waits for the
			// release.
			poly.getPoint(dragIndex).set(p);
		} else if (event.getID() == MouseEvent.MOUSE_RELEASED && dragIndex >= 0) {
			dragIndex = -1;
			// The whole drag becomes one undo step.
			this.getUndoHistory().tick(true);
		}
	}

	public TrackList getPolyModel() {
		return (TrackList) this.getDocument();
	}

	public TrackList getTrack() {
		return getPolyModel();
	}

	/** Replaces the polygon, as one undo step. */
	public void setTrack(final TrackList track) {
		this.setDocument(track);
		this.getUndoHistory().tick(true);
	}

	@Override
	public Object createMapData() {
		return new TrackList();
	}

	@Override
	public BotProvider createDocumentHandler() {
		return new TexturedPolyCodec(this.getResources());
	}

	@Override
	public String getTypeName() {
		return "Textured Poly";
	}

	@Override
	public String getFileExtension() {
		return "texturedpoly";
	}

	@Override
	public void loadFont() {
		this.textRenderer = this.getErrorLog().getPendingResource().loadData(FontType.EDITOR);
	}

	/** The editor state is whether the outline is shown. */
	@Override
	public void saveToStream(final OutputStream dst) {
		try {
			// A missing item is written as true, the same default that loading uses.
			new DataOutputStream(dst).writeBoolean(outlineItem == null || outlineItem.isSelected());
		} catch (IOException e) {
			LOG.error(e, e);
		}
	}

	/** A null stream shows the outline. */
	@Override
	public void loadFromStream(final InputStream src) {
		// The outline is shown unless a value is read successfully; a read error keeps it on.
		boolean outline = true;
		try {
			if (src != null)
				outline = new DataInputStream(src).readBoolean();
		} catch (IOException e) {
			LOG.error(e, e);
		}
		if (outlineItem != null)
			outlineItem.setSelected(outline);
	}

	@Override
	public void render(final float delta) {
		final IntRect bounds = this.getCanvas().getVisibleBounds();
		GlDraw.setColor(RgbaColor.GRAY);
		// The axes through the origin span the visible bounds.
		GlDraw.drawLine(new Vec2(0, bounds.top), new Vec2(0, bounds.bottom));
		GlDraw.drawLine(new Vec2(bounds.left, 0), new Vec2(bounds.right, 0));
		final TrackList poly = this.getPolyModel();
		if (poly.getStyle().getLevel() != null) {
			GlDraw.setColor(RgbaColor.WHITE);
			poly.getStyle().draw();
		}
		// There is no null check here: render relies on the menus made in the constructor.
		if (outlineItem.isSelected()) {
			GlDraw.setColor(RgbaColor.RED);
			GlDraw.drawPolyline(poly.toArray());
		}
		GlDraw.setColor(RgbaColor.WHITE);
		// loadFont must have run before the first render, or textRenderer is still null.
		this.textRenderer.draw("Textured Poly Editor", 10, this.getCanvas().getHeight() - 10, 20);
	}
}
