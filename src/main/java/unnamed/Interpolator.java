/*
 * Single-method contract that maps two floats and a parameter d to one float.
 */
package unnamed;

public interface Interpolator {
    public float interpolate(float a, float b, float d);
}
