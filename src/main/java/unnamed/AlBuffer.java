package unnamed;

/**
 * An OpenAL buffer name. Two instances with the same id stand for the same buffer, so a buffer
 * unqueued from a source by id matches the instance that was queued.
 */
public class AlBuffer {
    public final int id;

    public AlBuffer(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof AlBuffer) && ((AlBuffer) other).id == id;
    }

    @Override
    public int hashCode() {
        // Uses the id, matching equals, so buffers work as map keys and in sets.
        return id;
    }

    @Override
    public String toString() {
        return "AlBuffer(" + id + ")";
    }
}
