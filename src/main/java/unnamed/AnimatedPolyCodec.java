package unnamed;

/**
 * Reads and writes the "frames" list of an AnimatedPoly through FrameSerializer.
 */
public final class AnimatedPolyCodec extends ResourceAwareSerializer {

	public AnimatedPolyCodec(final ProjectResources serializers) {
		super("AnimatedPoly", serializers);
	}

	@Override
	public AnimatedPoly createBot(final XmlAttributeReader reader) {
		AnimatedPoly list = new AnimatedPoly();
		list.setItems(reader.getList("frames", new FrameSerializer(getValue())));
		return list;
	}

	public void write(AnimatedPoly value, final ElementWriter writer) {
		writer.setCollection("frames", value.items, new FrameSerializer(getValue()));
	}

	@Override
	public void configure(final Object value, final ElementWriter writer) {
		// Any value that is not an AnimatedPoly throws ClassCastException.
		write((AnimatedPoly) value, writer);
	}
}
