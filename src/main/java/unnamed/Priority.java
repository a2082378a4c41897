package unnamed;

/**
 * The common set of "priorities".
 */
public enum Priority {

    HIGH, MEDIUM, LOW
}
