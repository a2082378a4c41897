/*
 * Interface for a receiver of values grouped by kind: ints, booleans, single objects, object
 * pairs, parallel float and object arrays, a secondary int and object channel, and an empty
 * signal. Several kinds also have a variant that carries one extra object.
 */
package unnamed;

public abstract interface PrimitiveSink {
    public abstract void acceptInt(int value);

    public abstract void acceptIntWithObject(int value, Object extra);

    public abstract void acceptBoolean(boolean value);

    public abstract void acceptBooleanWithObject(boolean value, Object extra);

    public abstract void acceptObject(Object value);

    public abstract void acceptObjectPair(Object first, Object second);

    public abstract void acceptEmpty();

    public abstract void acceptSecondaryObject(Object value);

    /**
     * The two float and object array pairs are passed as they are, and nothing here ties their
     * lengths together.
     */
    public abstract void acceptArrays(float[] floats, Object[] objects, float[] otherFloats, Object[] otherObjects);

    public abstract void acceptArraysWithObject(float[] floats, Object[] objects, float[] otherFloats, Object[] otherObjects, Object extra);

    public abstract void acceptSecondaryInt(int value);

    public abstract void acceptSecondaryIntWithObject(int value, Object extra);
}
