/*
 * Holds a position and a time, plus start and end Collision handles that are set together after
 * construction.
 */
package unnamed;

/**
 * Holds a vector and a time, together with two linked {@link Collision} references.
 */
public class Keyframe {

    public Vec2 position;
    private Collision startHandle;
    private Collision endHandle;
    public float time;

    public Keyframe(Vec2 position, float time) {
        this.position = position;
        this.time = time;
    }

    /**
     * Until this is called, both handles are null.
     */
    public void setHandles(Collision startHandle, Collision endHandle) {
        this.startHandle = startHandle;
        this.endHandle = endHandle;
    }

    public Collision getStartHandle() {
        return startHandle;
    }

    public Collision getEndHandle() {
        return endHandle;
    }

    @Override
    public String toString() {
    	// The position is printed under the label "normal".
    	return "normal=" + position + ", time=" + time;
    }
}
