/*
 * Callback that receives a range as a start and a duration.
 */
package unnamed;

public interface LongRangeListener
{
   void onUpdate(long start, long duration);
}
