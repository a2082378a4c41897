/*
 * Encodes strings through the bit streams' charset-aware calls, using ISO-8859-1 unless another
 * charset is given. The shared list and array codecs wrap the default instance.
 */
package unnamed;

public class StringSerializer implements Codec {

	public static final StringSerializer DEFAULT = new StringSerializer();

	/**
	 * Static initializers run in textual order. If these were moved above DEFAULT, they would wrap
	 * null.
	 */
	public static final ListCodec objectSerializer = new ListCodec(StringSerializer.DEFAULT);

	public static final ArraySerializer<String> arraySerializer = new ArraySerializer<String>(StringSerializer.DEFAULT);

	private String charset;

	public StringSerializer() {
		this("ISO-8859-1");
	}

	/**
	 * @param charset Specifies the charset to use
	 */
	public StringSerializer(String charset) {
		this.charset = charset;
	}

	@Override public String read(BitInputStream in) {
		return in.readString(charset);
	}

	public void write(String value, BitOutputStream out) {
		out.writeStringWithCharset(value, charset);
	}

	@Override public void write(Object obj, BitOutputStream out) {
		write((String) obj, out);
	}
}
