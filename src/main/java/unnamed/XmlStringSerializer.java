/*
 * Reads and writes a string as the "value" attribute; configure casts its argument to String, so
 * any other type throws ClassCastException.
 */
package unnamed;

/**
 * Serializes strings.
 */
public class XmlStringSerializer implements BotProvider {
	public String getName() {
		return "String";
	}

	public String createBot(XmlAttributeReader reader) {
		return reader.getString("value");
	}

	public void write(String value, ElementWriter writer) {
		writer.setString("value", value);
	}

	public void configure(Object value, ElementWriter writer) {
		write((String)value, writer);
	}

	public static final XmlStringSerializer INSTANCE = new XmlStringSerializer();
}
