package unnamed;

class VectorSerializer2 implements Factory<FontFormat>
{
	@Override
	public FontFormat read(BitInputStream s)
	{
		// The seven ints must be read in the order write puts them: x, y, width, height, xOffset,
		// yOffset, xAdvance.
		FontFormat tV = new FontFormat(
				s.readInt(), s.readInt(), s.readInt(),
				s.readInt(), s.readInt(), s.readInt(),
				s.readInt());
		return tV;
	}

	@Override
	public void write(FontFormat m, BitOutputStream out)
	{
		out.writeInt(m.x);
		out.writeInt(m.y);
		out.writeInt(m.width);
		out.writeInt(m.height);
		out.writeInt(m.xOffset);
		out.writeInt(m.yOffset);
		out.writeInt(m.xAdvance);
	}
}
