/*
 * Display list contents for one font glyph: initialize binds the font's texture and run draws the
 * glyph with it.
 */
package unnamed;

class GlyphRenderer extends DisplayListContents {
	private final FontGlyph action;
	final FontRenderer fontRenderer;

	public GlyphRenderer(FontRenderer h, FontGlyph b) {
		super();
		fontRenderer = h;
		action = b;
	}

	@Override
	public void initialize() {
		GlDraw.setTexture(fontRenderer.texture);
	}

	@Override
	public void run() {
		fontRenderer.drawGlyph(action);
	}
}
