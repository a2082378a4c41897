package unnamed;

public class FrameTimer {
	private RollingStats samples;

	private int threshold;

	private double lastTime;

	public FrameTimer(int sampleCount, int outlierThresholdMillis) {
		resetSamples(sampleCount);
		setThreshold(outlierThresholdMillis);

		this.lastTime = Clock.now();
	}

	public void resetSamples(int sampleCount) {
		this.samples = new RollingStats(sampleCount);
	}

	public void setThreshold(int outlierThresholdMillis) {
		this.threshold = outlierThresholdMillis;
	}

	/**
	 * Adds a sample, then clears the stats, so the next average starts afresh.
	 */
	public void tick() {
		sampleFrameTime();
		samples.reset();
	}

	/**
	 * @return the time elapsed since the previous call if it exceeds the threshold, otherwise the
	 *         average of the recent samples.
	 */
	public double sampleFrameTime() {
		double now = Clock.now();
		double sample = now - lastTime;

		lastTime = now;
		// Frames slower than the threshold are left out of the average. A 250 ms hitch with a 100
		// ms threshold returns 250 and leaves the stats unchanged.
		if (sample > threshold) {
			// outliers are returned as they are and not sampled
			return sample;
		} else {
			samples.add(sample);
			return samples.sum() / samples.size();
		}
	}

}
