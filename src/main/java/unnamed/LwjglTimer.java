package unnamed;

import org.lwjgl.Sys;

/**
 * Uses the LWJGL system timer.
 */
public class LwjglTimer extends ClockOffset {
    private int nag = 0;
    private double scale;

    public LwjglTimer() {
    }

    /**
     * Returns the system time in milliseconds.
     *
     * @return The system time in milliseconds.
     */
    @Override
    public double getTime() {
        // The timer resolution is re-read on every call, because nag is reset to 1 each time and
        // so is 0 when checked again.
        if (--nag <= 0) {
            nag = 1;
            scale = Sys.getTimerResolution();
        }
        // Converts ticks to milliseconds. For example, 5000 ticks at 1000 per second gives 5000
        // ms.
        return Sys.getTime() / scale * 1000;
    }

}
