/*
 * Forwards each float value it receives to the wrapped plane's applyDamageEffects method.
 */
package unnamed;

class AlphaSetterAdapter
implements FloatCallback
{
    AlphaSetterAdapter(MirandaPlane mirandaplane)
    {
        target = mirandaplane;
    }
    
    public void onValue(float f)
    {
        target.applyDamageEffects(f);
    }
    
    final MirandaPlane target;
}
