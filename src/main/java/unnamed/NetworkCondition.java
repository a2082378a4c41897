package unnamed;

import org.apache.log4j.Logger;

public class NetworkCondition {
	private static final Logger LOG = Logger.getLogger(NetworkCondition.class);

    private int latency;
    private int jitter;
    private double dropRate;
	private int mbps;

    public NetworkCondition(int latency, int jitter, double dropRate,
                            int mbps) {
		// A zero latency would let ThrottledSender deliver at once, past the mbps budget, so it
		// becomes 1. An mbps of Integer.MAX_VALUE is exempt.
		if (latency == 0 && mbps != Integer.MAX_VALUE) {
			LOG.warn("Forcing delay=1 for MBPS!=max");
			latency = 1;
		}
        this.latency = latency;
        this.jitter = jitter;
        this.dropRate = dropRate;
		this.mbps = mbps;
    }

    public int getLatency() {
        return this.latency;
    }

    public int getJitter() {
        return this.jitter;
    }

    public double getDropRate() {
        return this.dropRate;
    }

	public int getMbps() {
		return mbps;
	}

    @Override
    public String toString() {
        // Leaves out mbps: latency 50, jitter 10, drop 0.01 print latency=50+10, drop=0.01.
        return "latency=" + latency + "+" + jitter + ", drop=" + dropRate;
    }
}
