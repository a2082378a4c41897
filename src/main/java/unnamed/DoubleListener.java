/*
 * Callback that receives a new double value whenever it changes.
 */
package unnamed;

public interface DoubleListener
{
   void onChange(double newValue);
}
