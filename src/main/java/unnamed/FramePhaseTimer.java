package unnamed;

/**
 * Measures frame phases with rolling statistics; times are in milliseconds as used by Clock.now.
 */
public class FramePhaseTimer
{
    /** The deltaSamples rolling stats instance */
    private RollingStats deltaSamples;

    /** The updateSamples rolling stats instance */
    private RollingStats updateSamples;

    /** The renderSamples rolling stats instance */
    private RollingStats renderSamples;

    /** The swapSamples rolling stats instance */
    private RollingStats swapSamples;

    /** The frameSamples rolling stats instance */
    private RollingStats frameSamples;

    /** The last fps update */
    private double lastFpsTime;

    /** The number of sequential frames since the last fpsTime */
    private int frameCount;

    /** The current fps */
    private double fps;

    /** The start time of the last frame */
    private double startTime;

    /** The last checkpoint tick time */
    private double lastTickTime;
    
    /**
     * Creates a new frame timer instance with specified sample sizes.
     * 
     * @param samples The number of frame deltas recorded.
     * @param frameSamples The number of update, render, swap and frame times
     *            recorded.
     */
    public FramePhaseTimer(int samples, int frameSamples)
    {
        // deltaSamples is sized separately and, unlike the phase samplers, survives resetSamples.
        initSamplers(samples);
        // resetSamples sets lastFpsTime to 0, so the constructor assigns it afterwards.
        resetSamples(frameSamples);
        lastTickTime = Clock.now();
        startTime = lastTickTime;
        lastFpsTime = lastTickTime;
    }

    /**
     * Replaces the four phase samplers, dropping their history, and restarts the fps count.
     */
    public void resetSamples(int frameSamples)
    {
        updateSamples = new RollingStats(frameSamples);
        renderSamples = new RollingStats(frameSamples);
        swapSamples = new RollingStats(frameSamples);
        this.frameSamples = new RollingStats(frameSamples);
        frameCount = 0;
        fps = 0;
        // After a reset the next recordFrame sees a large gap and recomputes fps right away.
        lastFpsTime = 0;
    }

    public void initSamplers(int samples)
    {
        // Replaces deltaSamples, dropping its history.
        this.deltaSamples = new RollingStats(samples);
    }

    /**
     * Call once per frame first; it restarts the phase clock for the record methods.
     */
    public double tickDelta()
    {
        double tick = Clock.now();
        // The whole time between two tickDelta calls; the first call measures from construction.
        double delta = tick - startTime;
        deltaSamples.add(delta);

        startTime = tick;
        // So recordUpdate measures from this tick, not from the previous frame's last record call.
        lastTickTime = tick;
        return delta;
    }

    /**
     * Each record method measures from the previous tick, so call them in frame order.
     */
    public void recordUpdate()
    {
        double tick = Clock.now();
        updateSamples.add(tick - lastTickTime);
        lastTickTime = tick;
    }

    public void recordRender()
    {
        double tick = Clock.now();
        renderSamples.add(tick - lastTickTime);
        lastTickTime = tick;
    }

    public void recordSwap()
    {
        double tick = Clock.now();
        swapSamples.add(tick - lastTickTime);
        lastTickTime = tick;
    }

    public void recordFrame()
    {
        double tick = Clock.now();
        // Only the time since the previous record call, normally the swap; tickDelta gives the
        // whole frame.
        frameSamples.add(tick - lastTickTime);
        lastTickTime = tick;
        frameCount++;

        // fps is recomputed at most every half second; 30 frames over 600 ms give 50 fps.
        if (lastTickTime - lastFpsTime > 500)
        {
            // Divides by 1000 to turn milliseconds into seconds.
            double delta = (lastTickTime - lastFpsTime) / 1000;
            // frameCount counts recordFrame calls since the last fps update, this one included.
            fps = frameCount / delta;
            lastFpsTime = lastTickTime;
            frameCount = 0;
        }
    }

    /**
     * @return {@link #fps}
     */
    public double getFps()
    {
        // 0 until the first recompute, more than 500 ms after construction.
        return fps;
    }

    /**
     * @return {@link #deltaSamples}.mean()
     */
    public double getDeltaAverage()
    {
        return deltaSamples.mean();
    }

    /**
     * @return {@link #updateSamples}.mean()
     */
    public double getUpdateAverage()
    {
        return updateSamples.mean();
    }

    /**
     * @return {@link #renderSamples}.mean()
     */
    public double getRenderAverage()
    {
        return renderSamples.mean();
    }

    /**
     * @return {@link #swapSamples}.mean()
     */
    public double getSwapAverage()
    {
        return swapSamples.mean();
    }

    /**
     * @return {@link #frameSamples}.mean()
     */
    public double getFrameAverage()
    {
        return frameSamples.mean();
    }
}
