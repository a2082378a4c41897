/*
 * Serializes a SelectionHolder as the ordinal of its StatType selection, written as an int and
 * mapped back through StatType.values() on read.
 */
package unnamed;

class EnumIdSerializer implements Codec {
    public SelectionHolder read(BitInputStream in) {
        SelectionHolder instance = new SelectionHolder();
        StatType[] types = StatType.values();
        int ordinal = in.readInt();
        // Out-of-range ordinals fail here with a clear message instead of an
        // ArrayIndexOutOfBoundsException.
        if (ordinal < 0 || ordinal >= types.length)
            throw new IllegalArgumentException("Invalid StatType ordinal: " + ordinal);
        instance.setSelection(types[ordinal]);
        return instance;
    }

    public void writeId(SelectionHolder SelectionHolder, BitOutputStream out) {
        out.writeInt(SelectionHolder.getSelection().ordinal());
    }

    public void write(Object object, BitOutputStream out) {
        writeId((SelectionHolder) object, out);
    }
}
