/*
 * Serializes one object through a chain of serializers linked by parent. write and read both visit
 * this serializer first and then each ancestor in turn, so each link handles its own part and the
 * bit order is the same on both sides.
 */
package unnamed;

public abstract class ChainedSerializer<T> implements Codec<T> {
    private ChainedSerializer parent;

    public ChainedSerializer(ChainedSerializer parent) {
        this.parent = parent;
    }

    public abstract T newInstance();

    public abstract void readInto(T message, BitInputStream in);

    public abstract void writeTo(T message, BitOutputStream out);

    public final void write(T o, BitOutputStream out) {
        for (ChainedSerializer parent = this; parent != null; parent = parent.parent) {
            parent.writeTo(o, out);
        }
    }

    public final T read(BitInputStream in) {
        // Only the serializer that read is called on creates the instance; its ancestors only fill
        // it.
        T out = this.newInstance();

        for (ChainedSerializer parent = this; parent != null; parent = parent.parent) {
            parent.readInto(out, in);
        }

        return out;
    }
}
