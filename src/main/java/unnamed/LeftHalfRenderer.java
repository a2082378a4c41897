package unnamed;

/**
 * Draws the left half of a hoop, on its own layer so that a plane flying through passes between
 * the two halves.
 */
class LeftHalfRenderer implements FloatCallback {
	final Node owner;

	LeftHalfRenderer(Node owner) {
		this.owner = owner;
	}

	public void onValue(float frameFraction) {
		// frameFraction goes to render unchanged, with the flag fixed to true.
		owner.render(frameFraction, true);
	}
}
