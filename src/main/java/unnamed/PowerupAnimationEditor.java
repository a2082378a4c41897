/*
 * Extends the aiming behavior's network sync with homing-missile state (speed, tracking flag,
 * target position and velocity), reading and writing the fields directly on the owning powerup.
 */
package unnamed;

class PowerupAnimationEditor extends AimingBehavior {

	final HomingMissilePowerup owner;

	public PowerupAnimationEditor(HomingMissilePowerup owner, Projectile projectile) {
		super(projectile);
		this.owner = owner;
	}

	@Override
	public boolean isRelevant(int headerNumber) {
		if (!super.isRelevant(headerNumber)) {
			return false;
		}

		// Only headers 4 and above carry this state, and only when the base behavior also accepts
		// the header.
		if (headerNumber >= 4) {
			return true;
		}

		return false;
	}

	@Override
	public void writeB(BitOutputStream sink) {
		super.writeB(sink);
		sink.writeRangedFloat(-15f, 30f, 10f, owner.speed);
		// The tracking flag is written before the target fields so readB knows whether to read
		// them. writeB and readB must keep the same field order and ranges.
		sink.writeBoolean(owner.tracking);
		if (owner.tracking) {
			WireCodecs.writeBoundedPoint(sink, owner.lastTargetPos, owner.getWorld(), 50);
			sink.writeRangedFloat(-25f, 25f, 10f, owner.targetVelocity.x);
			sink.writeRangedFloat(-25f, 25f, 10f, owner.targetVelocity.y);
		}
	}

	@Override
	public void readB(BitInputStream source) {
		super.readB(source);
		owner.speed = source.readScaled(-15f, 30f, 10f);
		owner.tracking = source.readBoolean();
		if (owner.tracking) {
			// The target position is bounded by the owner's world map, so both sides must
			// agree on that map.
			WireCodecs.readBoundedPoint(source, owner.lastTargetPos, owner.getWorld(), 50);
			owner.targetVelocity.x = source.readScaled(-25f, 25f, 10f);
			owner.targetVelocity.y = source.readScaled(-25f, 25f, 10f);
		}
	}
}
