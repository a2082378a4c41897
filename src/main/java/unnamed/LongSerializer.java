/*
 * Stateless provider named "Long" that reads and writes a Long as the "value" attribute; INSTANCE
 * is the shared instance.
 */
package unnamed;

public class LongSerializer implements BotProvider<Long> {

	public static final LongSerializer INSTANCE = new LongSerializer();

	@Override
	public String getName() {
		return "Long";
	}

	@Override
	public Long createBot(XmlAttributeReader reader) {
		return reader.getLong("value");
	}

	@Override
	public void configure(Long value, ElementWriter writer) {
		// A null value throws NullPointerException when it is unboxed.
		writer.setLong("value", value.longValue());
	}
	
}
