/*
 * Tracks a scale factor. Each update pairs the running sample count with the observed value, keeps
 * both in rolling windows of 30, and fits a line through them. When the fitted slope differs from
 * 1 by more than the test allows, the slope is folded into scale and both windows start over with
 * a larger minimum size. reset clears the windows and counters.
 */
package unnamed;

import org.apache.log4j.Logger;

public class LatencyEstimator {
	private static final Logger logger = Logger.getLogger(LatencyEstimator.class);

	private double scale = 1.0f;

	private RollingStats pendingStats = new RollingStats(30);
	private RollingStats lastStats = new RollingStats(30);

	private int windowSize = 4;
	private int sampleCount = 0;
	private int lastValue = 0;

	private BoundingBox bounds = new BoundingBox();
	private HostAddress address;

	public LatencyEstimator(Game game) {
		game.getOptions();
	}

	public void addSample(int sampleCount) {
		this.sampleCount += sampleCount;
	}

	public void update(int value) {
		this.lastValue = value;
		this.pendingStats.add(this.sampleCount);
		this.lastStats.add(value);

		int numSamples = this.pendingStats.size();

		if (numSamples > this.windowSize) {
			double[] in = this.pendingStats.getValues();
			double[] out = this.lastStats.getValues();

			// fitLinear stores its results in bounds; left is used as the slope m, and the square
			// root of right as sigma, floored at 3.0E-4 so T stays finite.
			LinearRegression.fitLinear(this.bounds, in, out, numSamples);

			double m = this.bounds.left;
			double b = this.bounds.right;
			double sigma = Math.sqrt(b);

			if (sigma < 3.0E-4) {
				sigma = 3.0E-4;
			}

			double zAlpha = 3.2906;

			// For example, m = 1.01 and sigma = 0.002 give T = 5, which is above zAlpha, so scale
			// is multiplied by 1.01.
			double T = Math.abs(1 - m) / sigma;

			if (T > zAlpha) {
				this.scale *= m;

				if (Math.abs(this.scale - 1.0) < 0.0035) {
					logger.warn("TMS> " + this.scale);

					this.scale = 1.0f;
				}

				// The window grows by 2, to at least half the samples just used, capped at 15;
				// from 4 with 5 samples it becomes 6.
				this.windowSize += 2;
				this.windowSize = Math.max(this.windowSize, numSamples / 2);
				this.windowSize = Math.min(this.windowSize, 15);
				this.pendingStats.reset();
				this.lastStats.reset();

				logger.warn("TM> " + this.scale);
			}
		}
	}

	public int getSampleCount() {
		return this.sampleCount;
	}

	public void setSampleCount(int sampleCount) {
		this.sampleCount = sampleCount;
	}

	public int getLastValue() {
		return this.lastValue;
	}

	public void reset(HostAddress address) {
		if (!Comparisons.equalNullSafe(address, this.address)) {
			this.address = address;
			// A new address caps the window at 4; the same address keeps it at least half the
			// pending sample count.
			this.windowSize = Math.min(this.windowSize, 4);
		} else {
			this.windowSize = Math.max(this.windowSize, this.pendingStats.size() / 2);
		}

		this.lastValue = 0;
		this.sampleCount = 0;
		this.pendingStats.reset();
		this.lastStats.reset();
	}

	public double getScale() {
		return this.scale;
	}
}
