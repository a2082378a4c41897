package unnamed;

/**
 * An OpenAL source name, allocated and pooled by OpenAlManager and lent to one AudioSource at a
 * time.
 */
public class SourceHandle {
    /**
     * Example: id 3 prints as AlSource(3).
     */
    public final int id;

    public SourceHandle(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "AlSource(" + id + ")";
    }
}
