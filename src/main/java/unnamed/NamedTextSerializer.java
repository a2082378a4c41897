package unnamed;

/**
 * Codec that transfers only the text string of a NamedText; read always builds a fresh NamedText
 * and sets nothing but its text.
 */
class NamedTextSerializer implements Codec<NamedText> {
	public NamedText read(BitInputStream in) {
		NamedText text = new NamedText();
		text.setText(in.readString());
		return text;
	}

	public void write(NamedText text, BitOutputStream out) {
		out.writeString(text.getText());
	}
}
