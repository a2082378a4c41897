/*
 * Stores an IntOption as a single scoreLimit attribute: writeSettings writes the value and
 * readSettings reads it back, while the untyped writeTo and readFrom cast to IntOption and
 * forward.
 */
package unnamed;

class IntCodec extends OptionCodec {
    public IntCodec() {
        super(Option.defaultSerializer);
    }

    @Override
    public IntOption create() {
        return new IntOption();
    }

    public String getName() {
        return "FreeForAllGameMode";
    }

    /**
     * A missing attribute keeps the option's current value.
     */
    public void readSettings(IntOption option, XmlAttributeReader in) {
        option.setValue(in.getInteger("scoreLimit", option.getValue()));
    }

    public void writeSettings(IntOption option, ElementWriter out) {
        out.setInt("scoreLimit", option.getValue());
    }

    @Override
    public void writeTo(Object option, ElementWriter out) {
        writeSettings((IntOption) option, out);
    }

    @Override
    public void readFrom(Object option, XmlAttributeReader in) {
        readSettings((IntOption) option, in);
    }
}
