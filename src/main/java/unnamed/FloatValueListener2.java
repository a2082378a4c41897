package unnamed;

class FloatValueListener2 implements FloatCallback {
	final Plane plane;

	FloatValueListener2(Plane plane) {
		this.plane = plane;
	}

	@Override
	public void onValue(float content) {
		// Passes every value received straight to the plane's HUD.
		this.plane.renderHud(content);
	}
}
