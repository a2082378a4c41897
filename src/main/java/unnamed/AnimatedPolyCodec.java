package unnamed;

/**
 * Reads and writes the "frames" list of an ItemList2 through FrameCodec.
 */
public final class AnimatedPolyCodec extends ObjectSerializer {

	public AnimatedPolyCodec(final SerializerRegistry serializers) {
		super("AnimatedPoly", serializers);
	}

	@Override
	public ItemList2 read(final XmlAttributeReader reader) {
		ItemList2 aventura = new ItemList2();
		aventura.setItems(reader.getList("frames", new FrameCodec(getSerializers())));
		return aventura;
	}

	@Override
	public void write(ItemList2 value, final ElementWriter writer) {
		writer.setCollection("frames", value.items, new FrameCodec(getSerializers()));
	}

	@Override
	public void write(final Object value, final ElementWriter writer) {
		// Any value that is not an ItemList2 throws ClassCastException.
		write((ItemList2) value, writer);
	}
}
