/*
 * Editor host for animated polygons. It imports a numbered series of sprite images as frames: each
 * image is cropped to its visible bounds, written as a PNG under the resource directory, traced
 * into an outline polygon, and stored as one frame of an AnimatedPoly document. A FrameListDialog
 * tool window holds the selected frame. Rendering, getCurrentPoly and the stream save/load methods
 * all read that selection, and setModel clears it whenever the document changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class AnimatedPolyEditor extends Host {
	static final Logger LOG = Logger.getLogger(AnimatedPolyEditor.class);

	/**
	 * Frame list tool window. It is created in the constructor, so getCurrentFrame and setModel
	 * check it for null in case they run before then.
	 */
	private FrameListDialog tool;

	/**
	 * Font used by drawOverlay. Only loadFont sets it, so drawOverlay depends on loadFont having
	 * run first.
	 */
	private FontRenderer textRenderer;

	public AnimatedPolyEditor(final ErrorLog log) {
		super(log);

		// The tool must exist before createMenus runs, and it is registered as a tool window that
		// starts shown.
		this.tool = new FrameListDialog(JOptionPane
				.getRootFrame(), 70, 70, this);
		this.getToolWindows().put(this.tool, true);
		this.setMenus(this.createMenus());
	}

	private List createMenus() {
		final List list = new ArrayList();
		final JMenu create = ErrorLog.createMenu("Create");
		create.setMnemonic('C');
		list.add(create);

		// The only menu entry. Its action is an ExecutorTask on the canvas that wraps a JobRunner
		// built with this editor.
		create.add(new JMenuItem(ActionFactory.createAction("From Sprite Strip ...",
				'P', 'P', new ExecutorTask(this.getCanvas(), new JobRunner(this,
						this)))));
		return list;
	}

	/**
	 * Reads the run of digits at the end of s as a number by walking backwards with a place
	 * multiplier. For "frame12", '2' adds 2, '1' adds 10, and 'e' stops the walk, giving 12. If
	 * the last character is not a digit it returns -1. An empty string throws from charAt.
	 */
	private static int parseTrailingNumber(final String s) {
		if (!Character.isDigit(s.charAt(s.length() - 1)))
			return -1;
		int numeric = 0;
		for (int c = s.length() - 1, m = 1; c >= 0; --c, m *= 10) {
			final char character = s.charAt(c);
			if (!Character.isDigit(character))
				break;
			numeric += m * Character.getNumericValue(character);
		}
		return numeric;
	}

	/**
	 * Removes trailing digits by scanning back to the last non-digit. For "frame12" the scan stops
	 * at 'e' (index 4) and it returns substring(0, 5), "frame". An all-digit name keeps its first
	 * character: "123" gives "1".
	 */
	private static String stripTrailingDigits(final String s) {
		int c = s.length();
		while (c > 0)
			if (!Character.isDigit(s.charAt(--c)))
				break;
		return s.substring(0, c + 1);
	}

	/**
	 * Collects every file in the input's directory whose digit-stripped base name and extension
	 * match the input's. Each one becomes a frame keyed by its trailing number, and the frames are
	 * returned as SettingsHolders in ascending number order.
	 */
	@SuppressWarnings("unchecked")
	public static List importSprites(
			final File inputFile, final File outputDir,
			final ProjectResources w) throws IOException {
		final String baseName = stripTrailingDigits(FileUtils
				.getBaseName(inputFile));
		final String extension = FileUtils.getExtension(inputFile);
		final File parentDir = inputFile.getParentFile();
		// TreeMap keeps the frame numbers sorted, which fixes the order of the returned list. A
		// file with no trailing digits is keyed -1.
		final Map map = new TreeMap();
		for (final File file : (List<File>) FileUtils.listFiles(
				parentDir, false)) {
			final String baseName2 = FileUtils.getBaseName(file);
			final String baseName3 = stripTrailingDigits(baseName2);
			final String extension2 = FileUtils.getExtension(file);
			if (baseName3.equals(baseName) && extension2.equals(extension)) {
				final int number = parseTrailingNumber(baseName2);
				// Two files that map to the same number, such as "a1" and "a01", would both be key
				// 1, so the import fails rather than silently dropping one.
				if (map.containsKey(number))
					throw new RuntimeException(new StringBuilder().append(
							"Sprite name conflict: ").append(file).append(
							" has same sprite number (").append(number).append(
							") as ").append(map.get(number)).toString());
				map.put(number, file);
			}
		}
		// Deletes earlier output in outputDir whose stripped base name and extension match the
		// input's. The delete result is not checked.
		for (final File file2 : (List<File>) FileUtils.listFiles(
				outputDir, false)) {
			final String s2 = stripTrailingDigits(FileUtils.getBaseName(file2));
			final String s3 = FileUtils.getExtension(file2);
			if (s2.equals(baseName) && s3.equals(extension)) {
				file2.delete();
			}
		}
		final List list = new ArrayList();
		for (final Integer n : (Set<Integer>) map.keySet()) {
			final File file = (File) map.get(n);
			// Output names are the base name, the frame number passed through
			// NumberFormats.zeroPad with width 4, and ".png".
			final String s4 = NumberFormats.zeroPad(n, 4);
			final File file3 = new File(outputDir, new StringBuilder().append(
					baseName).append(s4).append(".png").toString());
			list
					.add(new SettingsHolder(n,
							buildPolyFrame(file, w, file3)));
		}
		return list;
	}

	/**
	 * Asks for a sprite file and then an output directory, and returns silently if either is
	 * cancelled or syncResource refuses the directory. It then imports the frames and replaces the
	 * document's items with them.
	 */
	final void importSpriteStrip() throws IOException {
		final File inputFile = this.getErrorLog()
				.chooseOpenFile("Select Sprite Strip",
						"select-sprite-strip", null, Game.editorDir);
		if (inputFile == null)
			return;
		final File outputFile = this
				.getErrorLog().chooseSaveFile(
						"Select Animation Output Directory",
						"select-anim-output-dir", null,
						Game.editorDir);
		if (outputFile == null)
			return;
		if (!this.getErrorLog().syncResource(outputFile))
			return;
		final List importSprites = importSprites(inputFile, outputFile,
				this
						.getResources());
		final List<SettingsHolder> importedFrames = (List<SettingsHolder>) importSprites;
		// After flushManagers, each frame's image level is looked up again by name through
		// getTexture, so the frames refer to textures freshly loaded from the new files.
		this.getResources().flushManagers();
		for (final SettingsHolder jp : importedFrames) {
			final Viewport b = jp.getSettings().getStyle();
			b.setLevel(this.getResources().getTexture(b
					.getLevel().getName()));
		}
		this.getModel().setItems(importSprites);
		this.tool.clearSelection();
	}

	/**
	 * Turns one sprite image into a polygon frame. The target file must lie under the resource
	 * root, because the frame's image is referenced by its relative path.
	 */
	private static TrackList buildPolyFrame(
			final File inFile, final ProjectResources resources,
			final File target) throws IOException {
		final String relativePath = FileUtils.relativePath(resources
				.getRootDir(), target);
		if (relativePath == null)
			throw new RuntimeException(new StringBuilder().append(
					"Target image file ").append(target).append(
					" must be in resource directory ").append(
					resources.getRootDir()).toString());
		final RawImage source = RawImage.load(null, inFile);
		// The bounds come from HullBuilder.computeBounds with threshold 0. The crop and the
		// polygon use only that region.
		final IntRect bounds = HullBuilder.computeBounds(source, 0);
		// The vertical offset is flipped, taking height minus bounds.bottom.
		final RawImage crop = RawImage.crop(source, bounds.left,
				source.getHeight() - bounds.bottom, 0, 0,
				bounds.getWidth(), bounds.getHeight());
		ImageIO.write(ImageUtils.bytesToRgbaImage(crop
				.getPixels(),
				crop.getWidth(), crop.getHeight()), FileUtils
				.getExtension(target), target);
		// The outline is traced on the cropped image, then each vertex is replaced in place by a
		// white ListItem before the list is copied into the polygon.
		final List vertices = HullBuilder.traceOutline(crop,
				1.0f);
		for (int i = 0; i < vertices.size(); i++)
			vertices.set(i,
					new ListItem((Vec2) vertices.get(i),
							RgbaColor.WHITE));
		final Transform transform = new Transform();
		// Offsets the polygon by where the crop sat relative to the image centre. For a 64x64
		// image with bounds.left 10 and bounds.top 20 the position is (-22, -12). Odd sizes lose
		// the half pixel through integer division.
		transform.position = new Vec2(bounds.left
				- source.getWidth() / 2, bounds.top
				- source.getHeight() / 2);
		final TrackList poly = new TrackList();
		poly.setPoints((Vec2[]) vertices.toArray(new Vec2[vertices
				.size()]));
		poly.setStyle(new Viewport(ImageRegion
				.ofName(relativePath)));
		// The returned frame is the polygon after PathTransformer applies this offset.
		return PathTransformer.transformTrackList(poly, transform);
	}

	@Override
	public void refresh() {
		super.refresh();
		// After a refresh, the first frame of the model becomes the selection.
		this.tool.setSelectedFrame(this.getModel().first());
	}

	@Override
	public void loadFont() {
		this.textRenderer = this.getErrorLog()
				.getPendingResource().loadData(FontType.EDITOR);
	}

	protected AnimatedPoly getModel() {
		return (AnimatedPoly) this.getDocument();
	}

	/**
	 * Falls back to the model's first frame while the tool is not yet created.
	 */
	protected SettingsHolder getCurrentFrame() {
		return (this.tool == null) ? this.getModel()
				.first() : this.tool.getSelectedFrame();
	}

	protected TrackList getCurrentPoly() {
		return this.getCurrentFrame().getSettings();
	}

	@Override
	public AnimatedPoly createMapData() {
		return new AnimatedPoly();
	}

	public void setMode(final VertexTool mode) {
		LOG.info(new StringBuilder().append("TODO: set mode ").append(mode)
				.toString());
	}

	@Override
	public String getTypeName() {
		return "Animated Poly";
	}

	@Override
	public String getFileExtension() {
		return "animatedpoly";
	}

	public void setModel(final AnimatedPoly model) {
		super.setDocument(model);
		if (this.tool != null)
			this.tool.clearSelection();
	}

	@Override
	public BotProvider createDocumentHandler() {
		return new AnimatedPolyCodec(this.getResources());
	}

	@Override
	public void activate() {
		super.activate();
		this.getCanvas().setBackground(Color.DARK_GRAY);
	}

	/**
	 * Draws gray axes through the origin across the visible area, then the current frame's image
	 * if its style has a camera, then its outline in translucent orange (alpha 0.5), and finally
	 * the text overlay.
	 */
	@Override
	public void render(final float delta) {
		final IntRect bounds = this.getCanvas().getVisibleBounds();
		GlDraw.setColor(RgbaColor.GRAY);
		GlDraw.drawLine(new Vec2(0, bounds.top),
				new Vec2(0, bounds.bottom));
		GlDraw.drawLine(new Vec2(bounds.left, 0),
				new Vec2(bounds.right, 0));
		if (this.getCurrentPoly().getStyle().getCamera() != null) {
			GlDraw.setColor(RgbaColor.WHITE);
			this.getCurrentPoly().getStyle().draw();
		}
		GlDraw.setColorRgba(1.0f, 0.8f, 0.0f, 0.5f);
		LineDrawer.drawPolygon(this.getCurrentPoly().toArray());
		this.drawOverlay();
	}

	private void drawOverlay() {
		final CanvasView canvas = this.getCanvas();
		final String name = "Animation Editor";
		final Point mousePos = this.mousePosition;
		canvas.processInputEvents();
		GlDraw.setColor(RgbaColor.WHITE);
		int y = 10;
		this.textRenderer.draw(name, 10, canvas.getHeight() - y, 20);
		y += 20;
		this.textRenderer.draw(new StringBuilder().append("Zoom x ").append(
				canvas.getZoom()).toString(), 10, canvas.getHeight() - y, 20);
		y += 20;
		this.textRenderer.draw(new StringBuilder().append("Mouse at (").append(
				mousePos.x).append(", ").append(mousePos.y).append(")")
				.toString(), 10, canvas.getHeight() - y, 20);
		y += 20;
		canvas.resetZoom();
	}

	@Override
	public void saveToStream(final OutputStream dst) {
		// Saves only the selected frame index, as an XML IntValue. It writes 0 when there is no
		// tool.
		final int selected = (this.tool == null) ? 0 : this.tool
				.getSelectedIndex();
		XmlUtils.writeObject(dst,
				new IntValue(selected),
				IntValue.defaultSerializer);
	}

	@Override
	public void loadFromStream(final InputStream src) {
		// A null stream selects frame 0. This method does not guard tool against null, unlike
		// saveToStream.
		IntValue object = new IntValue(0);
		if (src != null)
			object = (IntValue) XmlUtils.loadObject(src,
					IntValue.defaultSerializer);
		this.tool.selectFrameAt(object.getValue());
	}

	@Override
	public void setDocument(final Object model) {
		this.setModel((AnimatedPoly) model);
	}
}
