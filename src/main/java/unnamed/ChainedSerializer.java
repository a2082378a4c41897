package unnamed;

/**
 * Writes and reads this level first, then each parent in turn, so every level's data follows the
 * data of the level below it.
 */
public abstract class ChainedSerializer implements Codec {
    private ChainedSerializer parent;

    public ChainedSerializer(ChainedSerializer parent) {
        this.parent = parent;
    }

    public abstract Object newInstance();

    public abstract void readInto(Object message, BitInputStream in);

    public abstract void writeTo(Object message, BitOutputStream out);

    public final void write(Object o, BitOutputStream out) {
        for (ChainedSerializer parent = this; parent != null; parent = parent.parent) {
            parent.writeTo(o, out);
        }
    }

    public final Object read(BitInputStream in) {
        // Only this level creates the instance; parents just fill in their own fields.
        Object out = this.newInstance();

        for (ChainedSerializer parent = this; parent != null; parent = parent.parent) {
            parent.readInto(out, in);
        }

        return out;
    }
}
