package unnamed;

/**
 * An entry with a key and a mutable value.
 */
public interface FieldDescriptor {

    /**
     * Retrieves the key of the entry.
     *
     * @return The key as a String.
     */
    public String getKey();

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
