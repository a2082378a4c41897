package unnamed;

/**
 * Like a two-argument predicate, but it tests three values of independent types.
 */
public interface TriPredicate<T, U, R> {
    public boolean test(T first, U second, R third);
}
