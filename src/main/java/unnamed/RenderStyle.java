package unnamed;

import java.awt.Color;
import java.util.Set;

/**
 * Describes a bitmap font to build: the AWT font, how the glyphs are drawn, their colours, the
 * extra spacing after each glyph and the characters included.
 */
public class RenderStyle
{
	public final String name;
	public final int size;
	public final FontStyle type;
	public final TextRenderStyle shape;

	/** Glyph colour; never black, which the builder refuses. */
	public final Color fill = Color.WHITE;

	/** Colour of the outline or drop shadow. */
	public final Color stroke = Color.BLACK;

	/** Pixels added to each glyph's advance. */
	public final int layer = 1;

	/** The characters rendered. */
	public final Set<Character> tags = FontType.CHARSET;

	/**
	 * Only the name, size, style and shape vary; the colours, spacing and characters are the same
	 * for every instance.
	 */
	public RenderStyle( String name, int size, FontStyle type, TextRenderStyle shape )
	{
		this.name = name;
		this.size = size;
		this.type = type;
		this.shape = shape;
	}

	/**
	 * Names the font's files and cache entry, e.g. "Arial_11_plain_simple"; whitespace is dropped.
	 */
	public String getKey()
	{
		// Whitespace inside the name or the labels is removed too, so "Times New Roman" becomes
		// "TimesNewRoman".
		return ( name + "_" + size + "_" + type.styleName + "_" + shape.label ).replaceAll( "\\s", "" );
	}
}
