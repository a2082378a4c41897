/*
 * A callback that passes every float it receives to the laser beam's renderGlow.
 */
package unnamed;

class FloatSinkAdapter implements FloatCallback
{
    final LaserBeam laser;
    
    FloatSinkAdapter(final LaserBeam laser) {
        this.laser = laser;
    }
    
    public void onValue(final float value) {
        this.laser.renderGlow(value);
    }
}
