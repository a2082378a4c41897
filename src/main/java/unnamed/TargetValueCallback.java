package unnamed;

/**
 * Adapts the laser to a float callback so that each value redraws its impact.
 */
class TargetValueCallback implements FloatCallback
{
    final LaserBeam laser;
    
    TargetValueCallback(final LaserBeam laser) {
        this.laser = laser;
    }
    
    /**
     * Draws the laser's impact; the impact does not depend on the value.
     */
    public void onValue(final float value) {
        this.laser.renderImpact();
    }
}
