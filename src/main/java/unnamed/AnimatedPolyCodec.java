package unnamed;

/**
 * Reads and writes the "frames" list of an ItemList2 through FrameSerializer.
 */
public final class AnimatedPolyCodec extends NamedSetting2 {

	public AnimatedPolyCodec(final ProjectResources serializers) {
		super("AnimatedPoly", serializers);
	}

	@Override
	public ItemList2 createBot(final XmlAttributeReader reader) {
		ItemList2 aventura = new ItemList2();
		aventura.setItems(reader.getList("frames", new FrameSerializer(getValue())));
		return aventura;
	}

	public void write(ItemList2 value, final ElementWriter writer) {
		writer.setCollection("frames", value.items, new FrameSerializer(getValue()));
	}

	@Override
	public void configure(final Object value, final ElementWriter writer) {
		// Any value that is not an ItemList2 throws ClassCastException.
		write((ItemList2) value, writer);
	}
}
