/*
 * Passes each float it receives to the plane's renderHud method.
 */
package unnamed;

class PlaneNameRenderer implements FloatCallback {
	final Plane plane;

	PlaneNameRenderer(Plane plane) {
		this.plane = plane;
	}

	@Override
	public void onValue(float content) {
		this.plane.renderHud(content);
	}
}
