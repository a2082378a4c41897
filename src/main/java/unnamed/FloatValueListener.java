/*
 * Passes every float it receives to the plane's renderTeleportShell.
 */
package unnamed;

class FloatValueListener implements FloatCallback {
	final MirandaPlane target;

	FloatValueListener(MirandaPlane p) {
		target = p;
	}

	public void onValue(float f) {
		target.renderTeleportShell(f);
	}
}
