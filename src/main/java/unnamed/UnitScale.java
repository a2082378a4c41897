/*
 * Interpolator that ignores start, end and fraction and always returns 1.0.
 */
package unnamed;

class UnitScale implements Interpolator {
    public float interpolate( float start, float end, float fraction ) {
        return 1.0f;
    }
}
