/*
 * Single-method callback that receives one float through onValue.
 */
package unnamed;

public interface FloatCallback
{
    public void onValue(float value);
}
