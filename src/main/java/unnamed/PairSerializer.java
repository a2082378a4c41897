/*
 * Serializes a StringIntegerLists as four lists in a fixed order, names, values, extra names,
 * extra values, using one string-list codec for both name lists and one integer-list codec for
 * both value lists. read must take the lists in exactly write's order, or the bits of one list are
 * decoded as another.
 */
package unnamed;

class PairSerializer implements Codec {
    ListCodec firstCodec = new ListCodec(StringSerializer.DEFAULT);
    ListCodec secondCodec = new ListCodec(IntegerSerializer.INSTANCE);

    public StringIntegerLists read(BitInputStream in) {
        StringIntegerLists lists = new StringIntegerLists();
        lists.setNames(firstCodec.read(in));
        lists.setValues(secondCodec.read(in));
        lists.setExtraNames(firstCodec.read(in));
        lists.setExtraValues(secondCodec.read(in));
        return lists;
    }

    public void write(StringIntegerLists lists, BitOutputStream out) {
        firstCodec.write(lists.getNames(), out);
        secondCodec.write(lists.getValues(), out);
        firstCodec.write(lists.getExtraNames(), out);
        secondCodec.write(lists.getExtraValues(), out);
    }

    /**
     * Untyped entry point; an argument that is not a StringIntegerLists throws ClassCastException.
     */
    public void write(Object o, BitOutputStream out) {
        write((StringIntegerLists) o, out);
    }
}
