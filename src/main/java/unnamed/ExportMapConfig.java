package unnamed;

/**
 * The editor's map export settings: whether images are stored lossy (JPEG with a separately
 * compressed alpha channel), the JPEG quality from 0 to 1 and the alpha quality level from 0 to 9.
 */
public class ExportMapConfig {
	public static final BotProvider DEFAULT_LISTENER = new ExportMapConfigSerializer();

	/**
	 * Defaults: lossless, JPEG quality 0.85, alpha level 9, the top of its range.
	 */
	boolean enabled = false;
	float ratio = 0.85f;
	int count = 9;

	public boolean isJpegCompressed() {
		return enabled;
	}

	public void setCompressed(boolean enabled) {
		this.enabled = enabled;
	}

	public float getJpegQuality() {
		return ratio;
	}

	/**
	 * Neither quality setter checks its range; values are stored as given.
	 */
	public void setJpegQuality(float quality) {
		this.ratio = quality;
	}

	public int getAlphaQuality() {
		return count;
	}

	public void setAlphaQuality(int quality) {
		this.count = quality;
	}
}
