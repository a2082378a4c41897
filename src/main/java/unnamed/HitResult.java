package unnamed;

/**
 * Mutable coordinate pair; callers write into the fields directly.
 */
public class HitResult {
    public float x;
    public float y;
}
