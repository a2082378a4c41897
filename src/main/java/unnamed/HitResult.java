package unnamed;

/**
 * Where a moving point meets a circle: the angle around the circle and the time of the hit, both
 * NaN for a miss; callers write into the fields directly.
 */
public class HitResult {
    public float angle;
    public float t;
}
