package unnamed;

class ValueSinkAdapter implements FloatCallback
{
    final ElectricWall target;
    
    ValueSinkAdapter(final ElectricWall target) {
        this.target = target;
    }
    
    /**
     * Forwards every value to the wall's renderElectric.
     */
    public void onValue(final float value) {
        this.target.renderElectric(value);
    }
}
