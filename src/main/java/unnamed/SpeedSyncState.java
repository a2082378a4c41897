package unnamed;

/**
 * Sends a turret's state: the aim of its gun and its health (cooldown, 0..600).
 */
class SpeedSyncState extends ChainedHandler {
	final Turret owner;

	SpeedSyncState(Turret owner, Turret first) {
		super(first);
		this.owner = owner;
	}

	public boolean isReusable() {
		return false;
	}

	/**
	 * Accepted only when maxSize exceeds 30, as for bases.
	 */
	public boolean isRelevant(CommandContext input, int maxSize) {
		return maxSize > 30;
	}

	/**
	 * This overload never accepts.
	 */
	public boolean isRelevant(int maxTransfer) {
		return false;
	}

	public void writeA(BitOutputStream out) {
		// Wrapping first keeps any aim within the range; the range and 2.8 must match readA.
		out.writeRangedFloat(-180.0f, 180.0f, 2.8f, MathUtils.wrapFloat(owner.aimAngle, -180.0f, 180.0f));
	}

	public void readA(BitInputStream in) {
		owner.aimAngle = in.readScaled(-180.0f, 180.0f, 2.8f);
	}

	public void writeB(BitOutputStream out) {
		// The cooldown must already be in 0..600; the bounds must match readB.
		out.writeRangedInt(0, 600, owner.cooldown);
	}

	public void readB(BitInputStream in) {
		owner.cooldown = in.readRange(0, 600);
	}
}
