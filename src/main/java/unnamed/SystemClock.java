/*
 * A clock that returns the current wall-clock time in milliseconds since the epoch, as a double.
 */
package unnamed;

public class SystemClock extends ClockOffset {

    @Override
    public double getTime() {
        return (double) System.currentTimeMillis();
    }

}
