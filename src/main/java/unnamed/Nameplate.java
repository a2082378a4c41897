package unnamed;

/**
 * The health bar drawn under the local player's own plane, whose name is not drawn. It is 40
 * pixels wide, centred 5 pixels below the plane, so Plane.renderHealthBar puts the veteran bars
 * to its left.
 */
public class Nameplate implements FloatCallback {
	public static final RgbaColor DEFAULT_COLOR = RgbaColor.GREEN;

	private final Plane plane;

	public Nameplate(Plane plane) {
		this.plane = plane;
	}

	@Override
	public void onValue(float t) {
		if (Colors.hideHud || !plane.isAlive()) {
			return;
		}
		int x = plane.getRenderX(t);
		int y = plane.getRenderY(t) + Math.round(plane.getRadius2());
		float health = MathUtils.clamp(plane.getHealth() / plane.getMaxHealth(), 0.0f, 1.0f);
		GlDraw.pushMatrix();
		GlDraw.translateBy(x - 20.0f, y + 5.0f);
		MapBase.drawHealthBar(plane.getGame().getResources(), health, plane.getNameColor());
		GlDraw.popMatrix();
	}
}
