/*
 * Reads and writes a font glyph as seven ints in fixed order. Java evaluates constructor arguments
 * left to right, so read must list them in the order write emits them.
 */
package unnamed;

class FontGlyphSerializer implements Codec<FontGlyph>
{
	@Override
	public FontGlyph read(BitInputStream s)
	{
		FontGlyph tV = new FontGlyph(
				s.readInt(), s.readInt(), s.readInt(),
				s.readInt(), s.readInt(), s.readInt(),
				s.readInt());
		return tV;
	}

	@Override
	public void write(FontGlyph m, BitOutputStream out)
	{
		out.writeInt(m.texX);
		out.writeInt(m.texY);
		out.writeInt(m.texWidth);
		out.writeInt(m.texHeight);
		out.writeInt(m.offsetX);
		out.writeInt(m.offsetY);
		out.writeInt(m.advance);
	}
}
