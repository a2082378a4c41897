/*
 * Holds five scale parameters, fixed after construction: a base scale, low and high thresholds,
 * and a band width and height.
 */
package unnamed;

public class ScaleProfile {
	private float baseScale;
	private float lowThreshold, highThreshold;
	private float bandWidth, bandHeight;
	/**
	 * Default profile: base scale 1.0, thresholds 0.1 and 0.35, band 0.125 wide and 0.35 high.
	 */
	public final static ScaleProfile DEFAULT = new ScaleProfile(1.0f, 0.1f, 0.35f, 0.125f, 0.35f);

	public ScaleProfile (float baseScale, float lowThreshold, float highThreshold, float bandWidth, float bandHeight) {
		this.baseScale = baseScale;
		this.lowThreshold = lowThreshold;
		this.highThreshold = highThreshold;
		this.bandWidth = bandWidth;
		this.bandHeight = bandHeight;
	}

	public float getBaseScale () {
		return baseScale;
	}

	public float getBandWidth () {
		return bandWidth;
	}

	public float getLowThreshold () {
		return lowThreshold;
	}

	public float getBandHeight () {
		return bandHeight;
	}

	public float getHighThreshold () {
		return highThreshold;
	}
}
