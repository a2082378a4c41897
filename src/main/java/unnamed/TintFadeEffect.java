package unnamed;

/**
 * Fades a plane's tint from a flash colour to a target colour over its duration. A null target
 * fades to the tint the plane had when the effect was made.
 */
public class TintFadeEffect extends AnimatedEffect {
	private final Plane plane;
	private final RgbaColor from;
	private final RgbaColor to;

	public TintFadeEffect(Plane plane, Duration duration, RgbaColor to, RgbaColor from) {
		super(duration);
		this.plane = plane;
		this.from = new RgbaColor(from);
		// A null target takes the plane's tint now, not at update time.
		this.to = new RgbaColor(to != null ? to : plane.getTint());
	}

	@Override
	public void update() {
		super.update();
		// Expired: the target colour stays.
		float f = getTimer().isExpired() ? 1.0f : MathUtils.clamp(getTimer().getElapsedFraction(), 0.0f, 1.0f);
		plane.setTint(new RgbaColor(
			from.red + (to.red - from.red) * f,
			from.green + (to.green - from.green) * f,
			from.blue + (to.blue - from.blue) * f,
			from.alpha + (to.alpha - from.alpha) * f));
	}
}
