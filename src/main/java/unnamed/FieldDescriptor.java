package unnamed;

/**
 * An entry with a key and a mutable value.
 */
public interface FieldDescriptor {

    /**
     * Retrieves the name of the entry.
     *
     * @return The name as a String.
     */
    public String getName();

    /**
     * Retrieves the value of the entry.
     *
     * @return The current value.
     */
    Object getValue();

    /**
     * Counterpart to getValue. The parameter is typed Object, so callers must pass the type the
     * entry expects.
     */
    void setValue(Object value);
}
