package unnamed;

/**
 * Where one character sits in a font's page image, how it is offset from the pen position, and
 * how far the pen moves after it.
 */
public class FontGlyph {
	public final int texX;
	public final int texY;
	public final int texWidth;
	public final int texHeight;
	public final int offsetX;
	public final int offsetY;
	/**
	 * advance may differ from texWidth; pen movement comes from advance, not from the image width.
	 */
	public final int advance;

	/**
	 * Parameter order matches the order FontGlyphSerializer writes the fields.
	 */
	public FontGlyph(int texX, int texY, int texWidth, int texHeight, int offsetX, int offsetY, int advance) {
		this.texX = texX;
		this.texY = texY;
		this.texWidth = texWidth;
		this.texHeight = texHeight;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.advance = advance;
	}

	/** Width of the glyph's image. */
	public int getWidth() {
		return texWidth;
	}

	/** Height of the glyph's image. */
	public int getHeight() {
		return texHeight;
	}
}
